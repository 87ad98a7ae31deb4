/*
 * Download listener for one background item. On success or failure it records the new state on the
 * item and refreshes the view holder on the main thread. Failure also shows a network toast.
 * Updates with any other state are ignored.
 */
package editserver.background.listener;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.feature.editserver.bg.EditServerBackgroundAdapter.ItemViewHolder;

import app.download.DownloadHelper;
import app.download.DownloadState;
import app.util.ThreadUtils;
import app.util.ToastUtils;

import prilaren.com.pack.bean.bgres.BgResItem;

public class BgResDownloadListener implements DownloadHelper.ProgressListener {

    public final BgResItem item;

    public final ItemViewHolder adapter;

    public BgResDownloadListener(ItemViewHolder adapter, BgResItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void update(String url, long bytesRead, long totalBytes, DownloadState state) {
        // The state is written on the calling thread before the refresh is queued, so a holder
        // bound to the item later already sees it.
        if (state == DownloadState.SUCCESS) {
            // 下载成功
            item.downloadState = DownloadState.SUCCESS;
            ThreadUtils.postOnMainThread(() -> {
                // 仅当该 holder 仍显示此项时刷新
                if (adapter.item == item) {
                    ItemViewHolder.refreshItem(adapter, item);
                }
            }, 0L);
        } else if (state == DownloadState.FAIL) {
            // 下载失败
            item.downloadState = DownloadState.FAIL;
            ThreadUtils.postOnMainThread(() -> {
                // 仅当该 holder 仍显示此项时刷新
                if (adapter.item == item) {
                    ItemViewHolder.refreshItem(adapter, item);
                }
                // The toast appears whether or not the holder still shows this item.
                ToastUtils.showResToast(R.string.please_check_your_network);
            }, 0L);
        }
    }
}
