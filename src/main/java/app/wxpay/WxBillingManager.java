/*
 * Runs purchase lookups through the WxPayManager singleton and reports the results in dialogs.
 * queryPurchases shows a loading dialog and passes a PurchaseQueryHandler to queryRecords. On
 * success the handler updates VipManager, posts a ValueHolder(1000) event and moves to the main
 * thread, where PurchaseCheckTask closes the loader and chooses a dialog from the stored union id
 * and the purchase count. On failure QueryFailedTask closes the loader and shows
 * PurchaseErrorDialog. The loader, activity and showResult flag travel with the handler, so each
 * query carries its own UI state.
 */
package app.wxpay;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.wechatpay.bean.WxGoodsRequest;
import com.calvinia.face.app.wechatpay.bean.WxVipItem;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import app.data.bridge.ValueHolder;
import app.data.VipManager;
import app.data.BitmapUtils;
import app.dialog.LoadingDialog;
import app.ui.dialog.MessageDialog;
import app.dialog.PurchaseErrorDialog;
import app.feedback.ui.FeedbackLauncher;
import app.permission.ActivityStack;
import app.util.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public class WxBillingManager {

    /**
     * Holder idiom: INSTANCE is built when Holder is first loaded, and JVM class initialization
     * runs that construction once.
     */
    public static class Holder {
        public static final WxBillingManager INSTANCE = new WxBillingManager();
    }

    /**
     * Posts a goods request stamped with the current time to the "goods" endpoint.
     * GoodsQueryCallback handles the reply and receives the pay manager, not this object.
     */
    public void queryGoods() {
        WxPayManager manager = WxPayManager.Holder.instance;
        WxGoodsRequest request = new WxGoodsRequest();
        request.time = System.currentTimeMillis();
        manager.post("goods", request, new GoodsQueryCallback(manager));
    }

    /**
     * The loader is shown before the query starts and is dismissed on the main thread by the
     * success or failure task. showResult=false suppresses the success-path dialogs only; a failed
     * query still shows the error dialog.
     */
    public void queryPurchases(Activity activity, boolean showResult) {
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();

        WxPayManager.Holder.instance.queryRecords(new PurchaseQueryHandler(this, loadingDialog, showResult, activity));
    }

    /**
     * Result callback for queryRecords. The handler below does no UI work in these methods and
     * sends it through ThreadUtils.runOnMainThread instead.
     */
    public interface PurchaseQueryListener {
        void onPurchasesQueried(List<WxVipItem> purchases);

        void onQueryFailed();
    }

    private static class PurchaseQueryHandler implements PurchaseQueryListener {
        private final WxBillingManager manager;
        private final LoadingDialog loadingDialog;
        private final boolean showResult;
        private final Activity activity;

        public PurchaseQueryHandler(WxBillingManager manager, LoadingDialog loadingDialog, boolean showResult, Activity activity) {
            this.manager = manager;
            this.loadingDialog = loadingDialog;
            this.showResult = showResult;
            this.activity = activity;
        }

        @Override
        public void onPurchasesQueried(List<WxVipItem> purchases) {
            // VipManager is updated and the event is posted on the calling thread before the
            // dialog task is queued. Both happen whether or not showResult is set.
            VipManager.updateVipItems(purchases);

            org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder(1000));
            Log.d("WxBillingManger", "onQueryPurchaseFinished: ");

            ThreadUtils.runOnMainThread(new PurchaseCheckTask(this, purchases));
        }

        @Override
        public void onQueryFailed() {
            ThreadUtils.runOnMainThread(new QueryFailedTask(this));
        }
    }

    /**
     * The dialog appears only when the given activity is the one ActivityStack currently tracks. A
     * missing or cleared weak reference yields null, so no dialog is shown for any real activity.
     */
    public static void showPurchaseUpdated(WxBillingManager manger,Activity activity) {
        WeakReference<Activity> weakReference = ActivityStack.instance.currentActivity;
        if ((weakReference != null ? weakReference.get() : null) == activity) {
            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.setIcon(R.drawable.pop_hint_icon_done);
            messageDialog.setTitle(activity.getString(R.string.purchase_info_updated));
            messageDialog.setMessage(activity.getString(R.string.purchase_info_updated_tips));
            messageDialog.setPositiveButton(activity.getString(R.string.ok), new DismissClickListener(manger));
            messageDialog.show();
        }
    }

    /**
     * Main-thread failure path; it does not check showResult.
     */
    private static class QueryFailedTask implements Runnable {
        private final PurchaseQueryHandler handler;

        public QueryFailedTask(PurchaseQueryHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.loadingDialog.dismiss();
            new PurchaseErrorDialog(handler.activity).show();
        }
    }

    private static class PurchaseCheckTask implements Runnable {
        private final PurchaseQueryHandler handler;
        private final List<WxVipItem> purchases;

        public PurchaseCheckTask(PurchaseQueryHandler handler, List<WxVipItem> purchases) {
            this.handler = handler;
            this.purchases = purchases;
        }

        @Override
        public void run() {
            handler.loadingDialog.dismiss();
            // Silent refresh: the loader closes but no dialog appears.
            if (!handler.showResult) {
                return;
            }
            // When no union id is stored (WxPrefs returns an empty string), an empty result offers
            // WeChat login, later and feedback buttons. When an id is stored, an empty result
            // offers close, re-detect and feedback. A null or empty list counts as empty. A
            // non-empty list shows the same updated dialog in both branches.
            if (TextUtils.isEmpty(WxPrefs.getInstance().getWeixinUnionId())) {
                if (purchases == null || purchases.size() == 0) {
                    MessageDialog messageDialog = new MessageDialog(handler.activity);
                    messageDialog.setIcon(R.drawable.pop_hint_icon_warning_3);
                    messageDialog.setTitle(handler.activity.getString(R.string.no_purchase_detected));
                    messageDialog.setMessage(handler.activity.getString(R.string.no_purchase_detected_tips_1));
                    messageDialog.setNegativeButton(handler.activity.getString(R.string.talk_next_time), new PurchaseDismissListener(this));
                    messageDialog.setPositiveButton(handler.activity.getString(R.string.wechat_login), new WechatLoginClickListener(this));
                    // Set only on the three-button login variant; the re-detect dialog leaves it
                    // unchanged.
                    messageDialog.stackButtons = true;
                    messageDialog.setNeutralButton(handler.activity.getString(R.string.customer_feedback), new FeedbackClickListener(this));
                    messageDialog.show();
                } else {
                    showPurchaseUpdated(handler.manager,handler.activity);
                }
            } else {
                if (purchases == null || purchases.size() == 0) {
                    MessageDialog messageDialog = new MessageDialog(handler.activity);
                    messageDialog.setIcon(R.drawable.pop_hint_icon_warning_3);
                    messageDialog.setTitle(handler.activity.getString(R.string.no_purchase_detected));
                    messageDialog.setMessage(handler.activity.getString(R.string.no_purchase_detected_tips));
                    messageDialog.setNegativeButton(handler.activity.getString(R.string.close), new CloseClickListener(this));
                    messageDialog.setPositiveButton(handler.activity.getString(R.string.redetect), new RedetectClickListener(this));
                    messageDialog.setNeutralButton(handler.activity.getString(R.string.customer_feedback), new FeedbackClickListener2(this));
                    messageDialog.show();
                } else {
                    showPurchaseUpdated(handler.manager,handler.activity);
                }
            }
        }

        private static class PurchaseDismissListener implements MessageDialog.DialogButtonListener {
            PurchaseDismissListener(PurchaseCheckTask task) {
            }

            @Override
            public void onClick(MessageDialog dialog, int which) {
                dialog.dismiss();
            }
        }

        /**
         * If WxPayManager.isWxPayAvailable() returns false, shows a toast. Otherwise sets
         * retryEnabled to true and sends a WeChat SDK auth request with scope snsapi_userinfo and
         * a fixed state string. The login callbacks pass retryEnabled to onPaymentResult when they
         * fail.
         */
        private static class WechatLoginClickListener implements MessageDialog.DialogButtonListener {
            WechatLoginClickListener(PurchaseCheckTask task) {
            }

            @Override
            public void onClick(MessageDialog dialog, int which) {
                dialog.dismiss();
                WxPayManager manager = WxPayManager.Holder.instance;
                if (!manager.isWxPayAvailable()) {
                    BitmapUtils.showToast(manager.context.getString(R.string.un_install_wechat));
                } else {
                    manager.retryEnabled = true;
                    Log.e("WXL", "loginRequest: -----");
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "intromaker_wechat_s";
                    manager.wxApi.sendReq(req);
                }
            }
        }

        /**
         * Opens feedback for the activity that started the query.
         */
        private static class FeedbackClickListener implements MessageDialog.DialogButtonListener {

            FeedbackClickListener(PurchaseCheckTask task) {
                this.task = task;
            }

            private final PurchaseCheckTask task;


            @Override
            public void onClick(MessageDialog dialog, int which) {
                dialog.dismiss();
                FeedbackLauncher.getInstance().openFeedback(task.handler.activity);
            }
        }

        private static class CloseClickListener implements MessageDialog.DialogButtonListener {
            CloseClickListener(PurchaseCheckTask task) {
            }

            @Override
            public void onClick(MessageDialog dialog, int which) {
                dialog.dismiss();
            }
        }

        /**
         * Runs queryPurchases again with showResult true. That creates a new loader and a fresh
         * handler, so the result dialogs can appear again.
         */
        private static class RedetectClickListener implements MessageDialog.DialogButtonListener {
            RedetectClickListener(PurchaseCheckTask task) {
                this.task = task;
            }
            private final PurchaseCheckTask task;


            @Override
            public void onClick(MessageDialog dialog, int which) {
                dialog.dismiss();
                task.handler.manager.queryPurchases(task.handler.activity, true);
            }
        }

        private static class FeedbackClickListener2 implements MessageDialog.DialogButtonListener {
            FeedbackClickListener2(PurchaseCheckTask task) {
                this.task = task;
            }

            private final PurchaseCheckTask task;
            @Override
            public void onClick(MessageDialog dialog, int which) {
                dialog.dismiss();
                FeedbackLauncher.getInstance().openFeedback(task.handler.activity);
            }
        }
    }
}
