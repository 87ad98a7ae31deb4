package gpu.image.android.render.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

import prilaren.com.pack.video.commonrender.CommonTextureView;

/**
 * Hands the view's surface to its render handler: 0 sets up EGL on a new surface, 3 sets it up
 * again after a size change, 1 releases the surface.
 */
public class GLSurfaceTextureListener implements TextureView.SurfaceTextureListener {
    public final CommonTextureView view;

    public GLSurfaceTextureListener(CommonTextureView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        view.surface = new Surface(surfaceTexture);
        view.renderHandler.sendEmptyMessage(0);
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surfaceTexture, int width, int height) {
        view.renderHandler.sendEmptyMessage(3);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surfaceTexture) {
        view.renderHandler.sendEmptyMessage(1);
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surfaceTexture) {
    }
}
