package app.view;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

/**
 * Sends surface events to the host's render handler as message codes.
 */
public class TextureSurfaceListener implements TextureView.SurfaceTextureListener {
    public final RenderTextureView host;

    public TextureSurfaceListener(RenderTextureView host) {
        this.host = host;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        // view可见
        Handler handler = host.renderHandler;
        if (handler != null) {
            // 通知初始化
            handler.sendMessage(handler.obtainMessage(RenderTextureView.RenderHandler.MSG_INIT));
        }
        // Reuses the size path so a Surface exists and MSG_SETUP_SURFACE follows right after init.
        onSurfaceTextureSizeChanged(surface, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // view不可见
        Handler handler = host.renderHandler;
        if (handler != null) {
            // 通知释放
            handler.sendMessage(handler.obtainMessage(RenderTextureView.RenderHandler.MSG_RELEASE_SURFACE));
            handler.post(surface::release);
        } else {
            return true;
        }
        // False means the SurfaceTexture is released on the render thread after MSG_RELEASE_SURFACE, not
        // by the view.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        // view尺寸改变
        Handler handler = host.renderHandler;
        if (handler != null) {
            // The swap runs on the render thread, in order with the queued messages.
            handler.post(() -> replaceSurface(surface));
            // MSG_SETUP_SURFACE reports the new surface or size.
            handler.sendMessage(handler.obtainMessage(RenderTextureView.RenderHandler.MSG_SETUP_SURFACE));
        } else {
            replaceSurface(surface);
        }
    }

    private void replaceSurface(SurfaceTexture surface) {
        if (host.surface != null) {
            // The old Surface is released before a new wrapper is made, so at most one is live.
            host.surface.release();
        }
        host.surface = new Surface(surface);
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
