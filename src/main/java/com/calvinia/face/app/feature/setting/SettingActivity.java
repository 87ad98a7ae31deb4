/*
 * Builds the settings list from fixed entries and sends each tap, by entry id, to a dialog,
 * another screen, or the WeChat and billing managers; each dialog listener is built with this
 * activity. onCreate must register with the EventBus before a cancel-account answer can arrive,
 * and onDestroy unregisters it so the bus holds no reference to a destroyed screen.
 * updateUserState, setLoading and refreshUi are static and take the activity as an argument, so
 * code that holds only the activity reference can drive this screen. refresh re-reads purchases
 * the same way as the restore entry, only with the flag false.
 */
package com.calvinia.face.app.feature.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.ActivitySettingBinding;
import com.calvinia.face.app.feature.base.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.config.SpManager;
import app.data.BitmapUtils;
import app.data.bridge.CountHolder;
import app.export.CancelAccountListener;
import app.export.CloseListener;
import app.export.CovertCodeHandler;
import app.export.DeletePhotosListener;
import app.export.DismissDialogListener;
import app.export.MenuItemData;
import app.export.ReviewDialogListener;
import app.feedback.ui.FeedbackLauncher;
import app.ui.dialog.ActionDialog;
import app.ui.dialog.CovertInputDialog;
import app.ui.dialog.MessageDialog;
import app.ui.dialog.ReviewDialog;
import app.util.ToastUtils;
import app.wxpay.WxBillingManager;
import app.wxpay.WxPayManager;

/**
 * The settings screen: a list of entries, each opening its job (gift code, WeChat login, restore
 * purchases, feedback, rating, agreements, delete uploaded photos, cancel account).
 */
public class SettingActivity extends BaseActivity implements SettingAdapter.OnItemClickListener {

    /**
     * These are entry ids, not list positions: createItems puts delete photos (7) before cancel
     * account (6), so onItemClick must switch on the id it is handed, never on a row index.
     */
    public static final int ITEM_GIFT_CODE = 0;
    public static final int ITEM_WECHAT_LOGIN = 1;
    public static final int ITEM_RESTORE = 2;
    public static final int ITEM_FEEDBACK = 3;
    public static final int ITEM_RATE = 4;
    public static final int ITEM_AGREEMENTS = 5;
    public static final int ITEM_CANCEL_ACCOUNT = 6;
    public static final int ITEM_DELETE_PHOTOS = 7;

    /**
     * refreshUi reads adapter from outside, so adapter must be assigned in onCreate before any
     * refresh can arrive.
     */
    public ActivitySettingBinding binding;
    public SettingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.ivBack.setOnClickListener(v -> finish());
        // Titles are resolved to strings once, here, so the notifyDataSetChanged in refreshUi
        // redraws the same texts and icons; only the bound data changes what a row shows.
        adapter = new SettingAdapter(createItems(), this);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        // The hint tells that photos were uploaded since they were last deleted.
        boolean uploaded = SpManager.getInstance().getDefault().prefs.getInt("deletePhotos", 0) != 0;
        binding.deletePhotosHint.setVisibility(uploaded ? View.VISIBLE : View.GONE);
        // the cancel account request answers through the event bus (UnbindUserCallback)
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means no MAIN-thread event is delivered to the
        // activity once it is being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** The answer to cancel account: 0 done, 1 failed. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountCancelled(CountHolder result) {
        // Any non-zero count takes the error branch, not only 1; with ThreadMode.MAIN both toasts
        // are shown from the UI thread.
        if (result.count == 0) {
            BitmapUtils.showToast(getString(R.string.account_cancelled));
        } else {
            ToastUtils.showResToast(R.string.network_error_retry);
        }
    }

    /**
     * List order is display order; because each row carries its own id, reordering these lines
     * changes where an entry appears but never what a tap on it does.
     */
    public List<MenuItemData> createItems() {
        List<MenuItemData> items = new ArrayList<>();
        items.add(item(ITEM_GIFT_CODE, R.string.setting_gift_code, R.drawable.setting_icon_gift));
        items.add(item(ITEM_WECHAT_LOGIN, R.string.setting_wechat_login, R.drawable.setting_icon_wechat));
        items.add(item(ITEM_RESTORE, R.string.setting_restore, R.drawable.setting_icon_restore));
        items.add(item(ITEM_FEEDBACK, R.string.setting_feedback, R.drawable.setting_icon_feedback));
        items.add(item(ITEM_RATE, R.string.setting_rate, R.drawable.setting_icon_rate));
        items.add(item(ITEM_AGREEMENTS, R.string.setting_agreements, R.drawable.setting_icon_agreement));
        items.add(item(ITEM_DELETE_PHOTOS, R.string.setting_delete_photos, R.drawable.setting_icon_delete));
        items.add(item(ITEM_CANCEL_ACCOUNT, R.string.setting_cancel_account, R.drawable.setting_icon_cancel));
        return items;
    }

    /**
     * Builds one row's data from an id, a string resource resolved now and a drawable id; for
     * example item(ITEM_RATE, R.string.setting_rate, R.drawable.setting_icon_rate) gives id 4 with
     * the rate title.
     */
    public MenuItemData item(int id, int titleRes, int iconRes) {
        MenuItemData data = new MenuItemData();
        data.id = id;
        data.title = getString(titleRes);
        data.iconRes = iconRes;
        return data;
    }

    @Override
    public void onItemClick(int id) {
        // When BitmapUtils.isClickAllowed() returns false the tap is dropped completely, with no
        // message.
        if (!BitmapUtils.isClickAllowed()) {
            return;
        }
        switch (id) {
            case ITEM_GIFT_CODE:
                // The confirm listener is a CovertCodeHandler built with this activity, which is
                // how a redeemed code can reach refresh() below.
                CovertInputDialog dialog = new CovertInputDialog(this);
                dialog.confirmListener = new CovertCodeHandler(this);
                dialog.show();
                break;
            case ITEM_WECHAT_LOGIN:
                // false asks for a plain WeChat sign-in, not the bind-to-purchases mode.
                updateUserState(this, false);
                break;
            case ITEM_RESTORE:
                // true here versus false in refresh() is the only difference between this entry
                // and the re-read after a redeemed code.
                WxBillingManager.Holder.INSTANCE.queryPurchases(this, true);
                break;
            case ITEM_FEEDBACK:
                FeedbackLauncher.getInstance().openFeedback(this);
                break;
            case ITEM_RATE:
                ReviewDialog reviewDialog = new ReviewDialog(this);
                reviewDialog.listener = new ReviewDialogListener(this);
                reviewDialog.show();
                break;
            case ITEM_AGREEMENTS:
                startActivity(new Intent(this, SettingAgreementItemActivity.class));
                break;
            case ITEM_DELETE_PHOTOS:
                // Confirm and cancel each get their own listener object built with this activity.
                ActionDialog delete = new ActionDialog(this);
                delete.actionListener = new DeletePhotosListener(this);
                delete.cancelListener = new DismissDialogListener(this);
                delete.show();
                break;
            case ITEM_CANCEL_ACCOUNT:
                // Only the positive button goes on to cancel the account; its outcome arrives
                // later as a CountHolder in onAccountCancelled.
                MessageDialog confirm = new MessageDialog(this);
                confirm.setIcon(R.drawable.pop_hint_icon_warning_1);
                confirm.setTitle(getString(R.string.setting_cancel_account));
                confirm.setMessage(getString(R.string.cancel_account_hint_vivo));
                confirm.setPositiveButton(getString(R.string.confirm_cancel_account), new CancelAccountListener(this));
                confirm.setNegativeButton(getString(R.string.cancel), new CloseListener(this));
                confirm.show();
                break;
            // Ids without a case are ignored.
            default:
                break;
        }
    }

    /**
     * Asks WeChat to sign in; bind true makes the answer bind the account to the purchases instead
     * of logging in. Without WeChat only a toast shows.
     */
    public static void updateUserState(SettingActivity activity, boolean bind) {
        // Availability is checked first, so when WeChat can't take the request nothing is sent and
        // retryEnabled keeps its old value.
        WxPayManager manager = WxPayManager.Holder.instance;
        if (!manager.isWxPayAvailable()) {
            BitmapUtils.showToast(activity.getString(R.string.un_install_wechat));
            return;
        }
        // The mode is stored on the shared WxPayManager before the request goes out, because the
        // WeChat answer arrives later and outside this method.
        manager.retryEnabled = bind;
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for the user's profile; state is a fixed tag that WeChat returns
        // with the answer.
        req.scope = "snsapi_userinfo";
        req.state = "intromaker_wechat_s";
        manager.wxApi.sendReq(req);
    }

    /**
     * Shows or hides BaseActivity's loading dialog on the given activity.
     */
    public static void setLoading(SettingActivity activity, boolean loading) {
        if (loading) {
            activity.showLoadingDialog();
        } else {
            activity.dismissLoadingDialog();
        }
    }

    /** Shows the entries again, for a changed membership or login. */
    public static void refreshUi(SettingActivity activity) {
        // When isAlive() is false nothing happens; otherwise every row is rebound from the
        // unchanged item list.
        if (activity.isAlive()) {
            activity.adapter.notifyDataSetChanged();
        }
    }

    /** Reads the purchases again after a redeemed code. */
    public void refresh() {
        // false here, where the restore entry passes true.
        WxBillingManager.Holder.INSTANCE.queryPurchases(this, false);
    }
}
