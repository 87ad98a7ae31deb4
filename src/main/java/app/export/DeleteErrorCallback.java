/*
 * Error listener for server file deletion that does nothing: the constructor discards its argument
 * and onError has an empty body.
 */
package app.export;

import app.server.CartoonServerApi;

// 服务器删除缓存操作的失败回调，当前为空实现
public class DeleteErrorCallback implements CartoonServerApi.ErrorListener {

    public DeleteErrorCallback(DeletePhotosListener listener) {
    }

    @Override
    public void onError() {
    }
}
