/*
 * Handles confirmation of clearing photos stored on the server. It first requires network access.
 * It then URL-encodes the paths pending in CartoonCallbackHelper.CacheCleaner into JSON batches,
 * clears that list, and queues a delete message on the cleaner's handler. The batches are sent
 * from a background executor, one per second. The UI side runs on fixed timers that do not depend
 * on when the server calls finish: a progress dialog until 5.1 s, a "deleted" toast at 5 s, and
 * the hint hidden and the dialog closed at 0.1 s.
 */
package app.export;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.setting.SettingActivity;

import app.server.CartoonCallbackHelper;
import app.server.CartoonServerApi;
import app.config.SpManager;
import app.data.BitmapUtils;
import app.ui.dialog.ActionDialog;
import app.ui.dialog.MessageToast;
import app.dialog.ProgressDialog;
import app.util.ThreadUtils;
import app.util.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;

// 清除服务器缓存确认弹窗
public class DeletePhotosListener implements ActionDialog.ActionListener {

    public final SettingActivity activity;

    public DeletePhotosListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction(ActionDialog dialog) {
        // Without network the method returns before touching the pending list, so the paths remain
        // for a later attempt.
        if (!BitmapUtils.isNetworkAvailable(activity)) {
            ToastUtils.showResToast(R.string.network_error_retry);
            return;
        }
        ArrayList<String> batches = new ArrayList<>();

        // 将图片路径分批生成 JSON 字符串
        CartoonCallbackHelper helper = CartoonCallbackHelper.CacheCleaner;
        if (helper.pendingPaths != null && helper.pendingPaths.size() != 0) {
            // Paths go into groups of 20; for example, 45 paths give ceil(45 / 20.0) = 3 batches
            // holding 20, 20 and 5.
            int batchCount = (int) Math.ceil(helper.pendingPaths.size() / 20.0f);
            int index = 0;
            for (int i = 0; i < batchCount; i++) {
                StringBuilder sb = new StringBuilder();
                // index runs across all batches, so each inner loop continues where the previous
                // batch stopped and the last batch ends at the list size.
                for (int j = 0; j < 20 && index < helper.pendingPaths.size(); j++) {
                    try {
                        String encoded = URLEncoder.encode(helper.pendingPaths.get(index), "utf-8");
                        index++;
                        sb.append(encoded);
                        sb.append("#");
                    } catch (Exception e) {
                        String errorMsg = "getServerFileJSONStr: " + e;
                    }
                }
                // Drops the trailing "#" separator left after the last encoded path, so a batch of
                // paths a and b becomes "a#b".
                sb.delete(sb.length() - 1, sb.length());
                JSONObject json = new JSONObject();
                json.put("urls", sb.toString());
                batches.add(json.toJSONString());
            }
        }

        // 通知 CacheCleaner 发送清除消息
        CartoonCallbackHelper cleaner = CartoonCallbackHelper.CacheCleaner;
        // Cleared only after the batches have been built from it; clearing first would leave
        // nothing to send.
        if (cleaner.pendingPaths != null) {
            cleaner.pendingPaths.clear();
        }
        if (cleaner.handler == null) {
            cleaner.initHandler();
        }
        // Removing pending clear and delete messages leaves the single delete message sent next as
        // the only one queued.
        cleaner.handler.removeMessages(cleaner.msgClear);
        cleaner.handler.removeMessages(cleaner.msgDelete);
        Handler handler = cleaner.handler;
        handler.sendMessage(handler.obtainMessage(cleaner.msgDelete, ""));

        // 后台线程调用服务器删除接口
        ThreadUtils.executor.execute(() -> deletePhotoBatch(batches));

        // 显示加载动画，5.1秒后自动消失
        ProgressDialog progress = new ProgressDialog(activity);
        // The progress dialog is dismissed 5.1 s after it opens, just after the 5 s toast is
        // scheduled, no matter how many batches remain.
        progress.message = activity.getString(R.string.deleting_now_please);
        progress.show();
        ThreadUtils.postOnMainThread(progress::dismiss, 5100L);

        // 5秒后显示清除成功提示
        activity.binding.root.postDelayed(this::showDeletedToast, 5000L);

        // 重置 deletePhotos 标记
        SpManager.getInstance().getDefault().putInt("deletePhotos", 0);

        // 隐藏提示并关闭弹窗
        activity.binding.deletePhotosHint.setVisibility(8);
        // The action dialog closes 100 ms after the click.
        ThreadUtils.postOnMainThread(dialog::dismiss, 100L);
        int deletePhotos = SpManager.getInstance().getDefault().prefs.getInt("deletePhotos", 0);
        if (deletePhotos == 0) {
            activity.binding.deletePhotosHint.setVisibility(8);
        }
    }

    /**
     * Runs on ThreadUtils.executor. For each JSON batch it calls deleteFile and then sleeps one
     * second, including after the last batch, so three batches take about three seconds. Errors go
     * to DeleteErrorCallback.
     */
    public void deletePhotoBatch(ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            CartoonServerApi.ServerHolder.INSTANCE.deleteFile((String) list.get(i), new DeleteErrorCallback(this));
            try {
                // Spaces out server calls; an interrupt only prints the stack trace and moves on
                // to the next batch.
                Thread.sleep(1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scheduled on the root view 5 s after the click; shows the "deleted" message for one second.
     */
    public void showDeletedToast() {
        MessageToast toast = new MessageToast(activity);
        toast.message = activity.getString(R.string.deleted);
        toast.show(1000L);
    }
}
