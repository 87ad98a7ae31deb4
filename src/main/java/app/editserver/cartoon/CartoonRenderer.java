/*
 * Draws the cartoon result on the GL thread by blending a background texture with a person texture
 * into one of two framebuffers, then drawing that framebuffer onto the view. UI-side calls such as
 * setBackground only raise the refresh flags; renderOnGL reloads and re-uploads the textures
 * lazily on its next frame. result must be set before initDataOnGL or any refreshing frame, since
 * both read its paths. In type -1 mode the image keeps its own aspect ratio; other types draw a
 * centred square.
 */
package app.editserver.cartoon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.calvinia.face.app.feature.editserver.render.ServerRenderView;

import ads.display.Callback;
import app.data.HomeCartoonHolder;
import app.data.BitmapUtils;
import app.editserver.result.EditPathParam;
import app.effects.BgResManager;
import app.effects.CartoonResources;
import app.touch.TouchHandler;
import app.util.ThreadUtils;

import glkit.api.GLRenderer;
import render.filter.BlendFilter;
import render.framebuffer.FrameBuffer;
import glkit.render.QuadRenderer;
import app.model.gl.GlUtils;

import java.nio.FloatBuffer;

import prilaren.com.pack.bean.CartoonGroup;
import prilaren.com.pack.bean.bgres.BgResItem;

public class CartoonRenderer implements GLRenderer {
    /**
     * Two offscreen targets; each frame draws into the one at frameCounter % 2.
     */
    public FrameBuffer[] passBuffers;

    public QuadRenderer quadRenderer;
    public BlendFilter blendRenderer;
    // 双缓冲渲染
    public int frameCounter = 0;

    /**
     * Source of every image path used for the person and default background textures.
     */
    public EditPathParam result;

    public TouchHandler touchHandler;

    public ServerRenderView renderView;
    // 初次创建渲染数据，换背景后需要替换背景图片
    public boolean needsBgRefresh = true;
    // 是否需要重新加载人像纹理
    public boolean needsBitmapRefresh = true;
    /**
     * While true, the starting state, renderOnGL only clears to transparent and returns -1.
     */
    public boolean hidden = true;

    // GL 资源是否已初始化
    public boolean glInitialized = false;
    // 是否绘制完成的监听
    public RenderDoneListener listener;

    public BgResItem bgRes;
    /**
     * -1 marks a texture that is missing or failed to load.
     */
    public int bgTexture = -1;
    public int humanTexture = -1;
    /**
     * Width over height of the last loaded person image, 1.0 when none loaded; used only for type
     * -1 fitting.
     */
    public float aspectRatio = 1.0f;

    public CartoonGroup.CartoonItem cartoonItem;

    public CartoonRenderer(Context context) {
        touchHandler = new TouchHandler(context);
        cartoonItem = HomeCartoonHolder.INSTANCE.getCartoonItem();
        HomeCartoonHolder.INSTANCE.getCartoonGroup();
    }

    public interface RenderDoneListener {
        void onVisibleCheck();
    }

    /**
     * A reload is forced only when a different object is passed, since the check compares
     * references; renderView must be set when refresh is true.
     */
    public void setBackground(BgResItem bgRes, boolean refresh) {
        if (this.bgRes != bgRes) {
            this.needsBgRefresh = true;
        }
        this.bgRes = bgRes;
        if (refresh) {
            renderView.requestRender();
        }
    }

    /**
     * Returns early once glInitialized is set, so buffers and the blend filter are created once.
     */
    @Override
    public void initDataOnGL() {
        if (glInitialized) {
            return;
        }

        if (blendRenderer == null) {
            blendRenderer = new BlendFilter(BlendFilter.FilterMode.NORMAL);
        }

        passBuffers = new FrameBuffer[2];
        FrameBuffer buffer1 = new FrameBuffer();
        FrameBuffer buffer2 = new FrameBuffer();
        passBuffers[0] = buffer1;
        passBuffers[1] = buffer2;

        // An out-of-memory decode is swallowed and leaves humanTexture at -1 rather than failing
        // GL setup.
        Bitmap humanBmp = null;
        try {
            humanBmp = BitmapFactory.decodeFile(result.humanSegKoloroPath);
        } catch (OutOfMemoryError ignored) {}

        if (humanBmp != null) {
            humanTexture = GlUtils.createTexture(humanBmp);
        } else {
            humanTexture = -1;
        }
        glInitialized = true;
    }


    @Override
    public void onRenderDone() {
        if (listener != null) {
            // Requires listener to be an ActivityVisibilityListener because of the cast; the check
            // runs on the main thread 500 ms after the frame.
            ThreadUtils.postOnMainThread(((ActivityVisibilityListener) listener)::onVisibleCheck, 500L);
        }
    }

    @Override
    public boolean onTouch(@NonNull MotionEvent event) {
        if (touchHandler != null) {
            touchHandler.handleTouch(event);
        }
        // Consumes every event, even when no touch handler is set.
        return true;
    }

    public int drawFrameCount;
    // The index of the last rendered selection
    public int unusedCounter = -1;
    // 绘制完成后回调一次
    public Callback<Bitmap> pendingCallback;

    @Override
    public int renderOnGL(int renderWidth, int renderHeight, boolean needRender) {
        // Nothing to draw: clear to transparent and return -1 instead of a texture id.
        if (cartoonItem == null || hidden) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            return -1;
        }

        // 先判断是否需要刷新纹理
        if (needsBitmapRefresh) {
            // Cleared first so a failed decode is not retried every frame; the fallback values
            // below stay until the flag is raised again.
            needsBitmapRefresh = false;
            Bitmap human = null;
            try {
                // Type -1 shows the added result, or the original when there is none; other types
                // show the segmented person image.
                if (HomeCartoonHolder.INSTANCE.getType() == -1) {
                    if (result.addResultPath != null) {
                        human = BitmapFactory.decodeFile(result.addResultPath);
                    } else {
                        human = BitmapFactory.decodeFile(result.originalPathTypeAdd);
                    }
                } else {
                    human = BitmapFactory.decodeFile(result.humanSegKoloroPath);
                }
            } catch (OutOfMemoryError ignored) {}
            if (human != null) {
                humanTexture = GlUtils.createTexture(human);
                // e.g. a 1080×1440 image gives 0.75.
                aspectRatio = 1.0f * human.getWidth() / human.getHeight();
            } else {
                humanTexture = -1;
                aspectRatio = 1.0f;
            }
        }
        // No bgRes uses the server result scaled to 1024; bgType 0 uses it when the item shows the
        // original background and the name is empty, else a named resource; 1 to 3 load gradient,
        // pattern and texture bitmaps; 4 is a solid colour; any other type leaves bg null.
        if (needsBgRefresh) {
            needsBgRefresh = false;
            Bitmap bg = null;
            if (bgRes == null) {
                bg = BitmapUtils.decodeScaled(result.resultForServerPath, 1024.0f);
            } else {
                int bgType = bgRes.bgType;
                if (bgType == 0) {
                    if (cartoonItem.showBackgroundOriginal && TextUtils.isEmpty(bgRes.name)) {
                        bg = BitmapUtils.decodeScaled(result.resultForServerPath, 1024.0f);
                    } else {
                        bg = CartoonResources.instance.loadBackground(bgRes.name);
                    }
                } else if (bgType == 1) {
                    bg = BgResManager.instance.loadGradientBitmap(bgRes);
                } else if (bgType == 2) {
                    bg = BgResManager.instance.loadPatternBitmap(bgRes);
                } else if (bgType == 3) {
                    bg = BgResManager.instance.loadTextureBitmap(bgRes);
                } else if (bgType == 4) {
                    int bgColor = bgRes.color;
                    try {
                        // Any failure creating or filling the bitmap leaves bg null, so no
                        // background texture is made.
                        bg = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
                        new Canvas(bg).drawColor(bgColor);
                    } catch (Throwable ignored) {
                        bg = null;
                    }
                }
            }
            // The old texture is deleted before the new one is made, so a failed load ends with
            // bgTexture -1 instead of a stale image.
            GlUtils.deleteTextures(bgTexture);
            if (bg != null) {
                bgTexture = GlUtils.createTexture(bg);
            } else {
                bgTexture = -1;
            }
        }
        int outWidth;
        int outHeight;
        // Type -1 fits the image inside the view keeping its ratio: a 2.0 image in a 1000×1000
        // view gives 1000×500, a 0.5 image gives 500×1000.
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            // 图片自适应
            if (aspectRatio >= 1.0f * renderWidth / renderHeight) {
                outWidth = renderWidth;
                outHeight = (int) (outWidth / aspectRatio);
            } else {
                outHeight = renderHeight;
                outWidth = (int) (1.0f * outHeight * aspectRatio);
            }
        } else {
            // Other types draw a square of the shorter side, e.g. 1080×1920 gives 1080×1080.
            int l = Math.min(renderWidth, renderHeight);
            outWidth = l;
            outHeight = l;
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // The buffer is bound at the output size so the blend lands in it, and the viewport is set
        // to match.
        passBuffers[frameCounter % passBuffers.length].bind(outWidth, outHeight);
        GLES20.glViewport(0, 0, outWidth, outHeight);

        boolean hasBackground = false;
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            // In type -1 mode there is nothing to show without a person image, so the frame is
            // cleared and -1 returned before frameCounter advances.
            if (humanTexture == -1) {
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                return -1;
            }
            hasBackground = true;
        } else {
            // For other types a background counts only when it has a name or is a solid colour.
            if (bgRes != null && (!TextUtils.isEmpty(bgRes.name) || bgRes.bgType == 4)) {
                hasBackground = true;
            }
        }

        // With a background, humanTexture is the second input; without one, bgTexture is passed
        // for both inputs.
        blendRenderer.apply(bgTexture, hasBackground ? humanTexture : bgTexture, 1.0f);

        // endDraw returns the texture just drawn; advancing frameCounter afterwards makes the next
        // frame use the other buffer.
        int texture = passBuffers[frameCounter % passBuffers.length].endDraw();
        frameCounter++;

        // Fired with null after this frame's blend, then cleared so it runs once.
        if (pendingCallback != null) {
            pendingCallback.onCallback(null);
            pendingCallback = null;
        }

        if (quadRenderer == null) {
            quadRenderer = new QuadRenderer();
        }
        // Back to the full view for the on-screen pass.
        GLES20.glViewport(0, 0, renderWidth, renderHeight);
        {
            // Quad half-extents in clip space: output 540 in a 1080-wide view gives 0.5, covering
            // the centre half; 1080 gives 1.0, edge to edge.
            float outRatio = (float) outWidth / renderWidth;
            float ra = (float) outHeight / renderHeight;
            FloatBuffer vbo = GlUtils.createFloatBuffer(new float[]{
                    -outRatio, -ra,
                    outRatio, -ra,
                    -outRatio, ra,
                    outRatio, ra
            });
            quadRenderer.draw(vbo, null, GlUtils.TEXTURE_BUFFER, null, texture,
                    -1, 0.0f, 0.0f, 0, true);
        }
        // Returns the blended texture id; the early exits return -1.
        return texture;
    }
}
