/*
 * Drives code redemption from the settings screen. onConfirm hides the keyboard, rejects an empty
 * code, and otherwise posts a "gift" request that carries the stored user uuid, the WeChat union
 * id and the typed code. GiftCodeCallback wraps a CovertResultCallback and calls it back with one
 * of four outcomes. Each outcome posts its UI work to the main thread. On success, the callback
 * refreshes the settings screen and shows one of two success dialogs, depending on whether a union
 * id is stored.
 */
package app.export;

import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.covert.CovertCodeCallback;
import com.calvinia.face.app.covert.WxToonHubGiftRequest;
import com.calvinia.face.app.feature.setting.SettingActivity;

import app.ui.dialog.CovertInputDialog;
import app.ui.dialog.MessageDialog;
import app.util.ThreadUtils;
import app.wxpay.GiftCodeCallback;
import app.wxpay.WxPayManager;
import app.wxpay.WxPrefs;

// 设置页兑换码输入弹窗的确认处理器，含兑换成功回调和微信绑定提示
public class CovertCodeHandler implements CovertInputDialog.ConfirmListener {

    public final SettingActivity activity;

    public CovertCodeHandler(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(CovertInputDialog dialog) {
        // 隐藏键盘
        InputMethodManager imm = (InputMethodManager) dialog.context.getSystemService("input_method");
        // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, so the keyboard is hidden unless the user
        // opened it explicitly.
        imm.hideSoftInputFromWindow(dialog.binding.editText.getWindowToken(), 2);
        // TextUtils.isEmpty treats both null and "" as empty, so no request is sent for either.
        if (TextUtils.isEmpty(dialog.inputText)) {
            dialog.showError("兑换码不能为空");
        } else {
            WxPayManager manager = WxPayManager.Holder.instance;
            String code = dialog.inputText;
            // The callback keeps this handler and the input dialog, so each result can reach the
            // settings activity and show errors in the same dialog.
            CovertResultCallback callback = new CovertResultCallback(this, dialog);
            manager.post(
                "gift",
                new WxToonHubGiftRequest(WxPrefs.getInstance().getUserUuid(), WxPrefs.getInstance().getWeixinUnionId(), code),
                new GiftCodeCallback(manager, callback)
            );
        }
    }

    // 兑换操作的结果回调，根据微信是否已绑定显示不同提示
    public class CovertResultCallback implements CovertCodeCallback {

        public final CovertCodeHandler handler;
        public final CovertInputDialog dialog;

        public CovertResultCallback(CovertCodeHandler handler, CovertInputDialog dialog) {
            this.handler = handler;
            this.dialog = dialog;
        }

        /**
         * Runs on the main thread through onGiftCodeConvertSuccess. It clears the loading state
         * and refreshes the activity and its UI before choosing a dialog, so the new entitlement
         * is visible behind it. The local MessageDialog variables shadow the input-dialog field.
         */
        public void showResultDialog() {
            SettingActivity.setLoading(handler.activity, false);
            handler.activity.refresh();
            SettingActivity.refreshUi(handler.activity);

            // An empty or null union id means no WeChat account is bound. In that case a
            // two-button dialog urges binding; otherwise a single "okay" button suffices.
            if (TextUtils.isEmpty(WxPrefs.getInstance().getWeixinUnionId())) {
                // 微信未绑定：提示用户绑定以防数据丢失
                MessageDialog dialog = new MessageDialog(handler.activity);
                dialog.setIcon(R.drawable.pop_img_success);
                dialog.setTitle(handler.activity.getString(R.string.exchange_success));
                dialog.setMessage(handler.activity.getString(R.string.exchange_success_hint1));
                dialog.setNegativeButton(handler.activity.getString(R.string.talk_next_time), new BindWechatDialogListener(this));
                dialog.cancelable = true;
                dialog.setPositiveButton(handler.activity.getString(R.string.wechat_login), new BindWechatConfirmListener(this));
                dialog.show();
            } else {
                // 微信已绑定：直接提示成功
                MessageDialog dialog = new MessageDialog(handler.activity);
                dialog.setIcon(R.drawable.pop_img_success);
                dialog.setTitle(handler.activity.getString(R.string.exchange_success));
                dialog.setPositiveButton(handler.activity.getString(R.string.okay), new DismissListener(this));
                dialog.show();
            }
        }

        @Override
        public void onGiftCodeConvertSuccess() {
            // Only success closes the input dialog; the three failure paths keep it open and show
            // an error in it, so the user can correct the code and retry.
            CovertInputDialog dialog = this.dialog;
            ThreadUtils.postOnMainThread(this::showResultDialog, 0L);
            dialog.dismiss();
        }

        @Override
        public void onGiftCodeConverted() {
            CovertInputDialog dialog = this.dialog;
            // Error runnables are posted rather than run directly, so showError runs on the main
            // thread whichever thread delivers the result.
            ThreadUtils.postOnMainThread(new CodeUsedToast(dialog), 0L);
        }

        @Override
        public void onGiftCodeInvalid() {
            CovertInputDialog dialog = this.dialog;
            ThreadUtils.postOnMainThread(new InvalidCodeToast(dialog), 0L);
        }

        @Override
        public void onNetworkFail() {
            CovertInputDialog dialog = this.dialog;
            ThreadUtils.postOnMainThread(new NetworkErrorToast(dialog), 0L);
        }
    }
}
