/*
 * Renders the editor preview on the GL thread. initDataOnGL decodes images from the EditPathParam
 * paths into textures once. renderOnGL composes each frame, and destroyOnGL frees the GL objects.
 * On each frame it reloads the human-seg, background and effect textures when the pending flags
 * are set (setRenderMode sets them). It then sizes the output from the surface and renderMode,
 * blends the background with the human-seg image, and runs one mode-specific two-texture pass. It
 * draws the result, scaled, onto the surface. A RenderPlugin can take over the whole frame.
 * frameCount picks one of two FrameBuffers, so each pass reads the previous pass's texture.
 */
package app.editor.render.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.calvinia.face.app.feature.editserver.render.ServerRenderView;
import com.calvinia.face.app.feature.editserver.video.RenderParent;
import com.calvinia.face.app.feature.editserver.video.RenderPlugin;

import app.album.facerecognition.callbacks.ResultHelper;
import app.data.HomeCartoonHolder;
import app.data.BitmapUtils;
import app.editserver.result.EditPathParam;
import app.editserver.result.EditRenderCallback;
import render.filter.BlendFilter;
import render.framebuffer.FrameBuffer;
import glkit.render.QuadRenderer;
import app.model.gl.GlUtils;
import app.effects.BgResManager;
import app.effects.CartoonResources;
import app.touch.TouchHandler;
import app.util.FloatRect;
import app.util.ThreadUtils;

import java.nio.FloatBuffer;

import prilaren.com.pack.bean.CartoonGroup;
import prilaren.com.pack.bean.bgres.BgResItem;

public class ServerRenderer implements RenderParent {
    /**
     * Optional; when null, onRenderDone does nothing.
     */
    public RenderDoneListener renderDoneListener;

    /**
     * Must be set before requestRender or setRenderMode, because both call into it.
     */
    public ServerRenderView renderView;
    /**
     * Must be set before initDataOnGL and renderOnGL, which decode bitmaps from these paths.
     */
    public EditPathParam paths;
    /**
     * Advanced once after each pass; currentTexture takes it modulo the array length.
     */
    public int frameCount = 0;   //用于轮换帧缓冲
    /**
     * Created in initDataOnGL; destroyOnGL and currentTexture index it, so initDataOnGL must run
     * before them.
     */
    public FrameBuffer[] textures;
    public BlendFilter blendFilter;
    public ShowProgram showProgram;
    public CurrPointProgram currPointProgram;
    public ShaderProgramHandles mixProgram;
    public QuadRenderer quadRenderer;

    public RenderPlugin renderPlugin;

    public CartoonGroup.CartoonItem cartoonItem;
    public Bitmap resultBitmap;

    public TouchHandler touchHandler;

    /**
     * When true, the next renderOnGL rebuilds the background and effect textures and then clears
     * the flag, so each change costs one reload.
     */
    public boolean bgPending = true;
    /**
     * When true, the next renderOnGL rebuilds humanSegTexture and aspectRatio and then clears the
     * flag.
     */
    public boolean sourcePending = true;

    //如果背景、特效没准备好，那么视频就不渲染
    public boolean notReady = true;

    //该渲染模式下，用户选择的背景
    public BgResItem bgItem;
    /**
     * Picks the per-frame pass in renderOnGL. 0 mixes the composite with the source image. 1 and 2
     * mix it with effectTexture. 3 uses a double-width output. Other values skip the extra pass.
     */
    public int renderMode;

    public boolean initialized = false;

    /**
     * Texture ids use -1 for none; renderOnGL deletes an old id before assigning a new one.
     */
    public int bgTexture = -1;
    public int humanSegTexture = -1;  //抠图之后的小人
    public int spareTexture = -1;
    public int spareTexture2 = -1;

    public int sourceTexture = -1;     //原图
    public int effectTexture = -1;     //当前点特效
    public int resultTexture = -1;     //效果图

    /**
     * Width over height of the human-seg image in add mode; renderOnGL uses it to fit the output
     * to the surface, and it keeps its last value when decoding fails.
     */
    public float aspectRatio = 1.0f;

    /**
     * Reads cartoonItem once from the shared holder; renderOnGL draws nothing while it is null.
     */
    public ServerRenderer(Context context) {
        touchHandler = new TouchHandler(context);
        //静态变量
        cartoonItem = HomeCartoonHolder.INSTANCE.getCartoonItem();
        HomeCartoonHolder.INSTANCE.getCartoonGroup();
    }

    /**
     * With two buffers, frameCount 0, 1, 2 map to textures[0], textures[1], textures[0].
     */
    public final FrameBuffer currentTexture() {
        return textures[frameCount % textures.length];
    }

    /**
     * Half-extents in clip space are the ratio of the output size to the surface size. For
     * example, output 1080x1080 on a 1080x1920 surface gives scaleW 1 and scaleH 0.5625, so the
     * quad spans the full width and the middle 56.25% of the height. The vertex order bottom-left,
     * bottom-right, top-left, top-right suits a triangle strip.
     */
    public final FloatBuffer buildQuadBuffer(int texW, int texH, int outW, int outH) {
        float scaleW = texW * 1f / outW;
        float scaleH = texH * 1f / outH;
        float[] quadArray = {
                -scaleW, -scaleH,
                scaleW, -scaleH,
                -scaleW, scaleH,
                scaleW, scaleH
        };
        return GlUtils.createFloatBuffer(quadArray);
    }

    public void requestRender() {
        renderView.requestRender();
    }

    /**
     * A different mode marks both textures for reload; setting the same mode only requests a
     * redraw.
     */
    public void setRenderMode(int renderMode) {
        if (this.renderMode != renderMode) {
            //改变渲染模式
            bgPending = true;
            sourcePending = true;
        }
        this.renderMode = renderMode;
        renderView.requestRender();
    }

    @Override
    public void destroyOnGL() {
        if (renderPlugin != null) {
            renderPlugin.destroyOnGL();
        }

        for (int i = 0; i < textures.length; i++) {
            if (textures[i] != null) {
                textures[i].release();
            }
        }
        if (blendFilter != null) {
            blendFilter.release();
        }
        if (quadRenderer != null) {
            quadRenderer.release();
        }
        if (showProgram != null) {
            if (showProgram.programId != -1) {
                GLES20.glDeleteProgram(showProgram.programId);
                showProgram.programId = -1;
            }
        }
        if (currPointProgram != null) {
            if (currPointProgram.programId != -1) {
                GLES20.glDeleteProgram(currPointProgram.programId);
                currPointProgram.programId = -1;
            }
        }
        if (mixProgram != null) {
            if (mixProgram.programId != -1) {
                GLES20.glDeleteProgram(mixProgram.programId);
                mixProgram.programId = -1;
            }
        }
        //删除纹理
        int[] arr = {
                sourceTexture, resultTexture, effectTexture,
                bgTexture, spareTexture, spareTexture2,
                humanSegTexture
        };
        BitmapUtils.deleteTextures(arr);
    }

    @Override
    public void initDataOnGL() {
        if (initialized) {
            return;
        }
        if (blendFilter == null) {
            blendFilter = new BlendFilter(BlendFilter.FilterMode.NORMAL);
        }
        textures = new FrameBuffer[]{
                new FrameBuffer(),
                new FrameBuffer()
        };

        Bitmap humanSegBitmap = null;
        try {
            // An OutOfMemoryError is swallowed, leaving humanSegTexture at -1.
            humanSegBitmap = BitmapFactory.decodeFile(paths.humanSegKoloroPath);
        } catch (OutOfMemoryError e) {

        }
        if (humanSegBitmap != null) {
            humanSegTexture = GlUtils.createTexture(humanSegBitmap);
        } else {
            humanSegTexture = -1;
        }

        Bitmap sourceBitmap = null;
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            //添加
            sourceBitmap = BitmapFactory.decodeFile(paths.sourcePathTypeAdd);
            // resultBitmap is recycled right after upload, but the field keeps the reference;
            // renderOnGL reads only its width and height for fitRect.
            resultBitmap = BitmapFactory.decodeFile(paths.resultPath3);
            if (resultBitmap != null) {
                resultTexture = GlUtils.createTexture(resultBitmap);
                resultBitmap.recycle();
            }
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(paths.sourcePath);
            if (bitmap == null || bitmap.isRecycled()) {
                sourceBitmap = null;
            } else {
                // Pads a non-square image into an s-by-s canvas with s the longer side. For
                // example, 800x600 gives s 800, left 0 and top 100, so the image sits centred
                // vertically.
                int w = bitmap.getWidth();
                int h = bitmap.getHeight();
                if (w != h) {
                    int s = Math.max(w, h);
                    try {
                        sourceBitmap = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e) {
                        String s1 = "getSquareSourceBitmap: " + e;
                        sourceTexture = GlUtils.createTexture(sourceBitmap);
                        // On failure the method still marks itself initialized, so it is not
                        // retried on later calls.
                        initialized = true;
                        return;
                    }
                    Canvas canvas = new Canvas(sourceBitmap);
                    float left = (s - w) / 2f;
                    float top = (s - h) / 2f;
                    if (left >= 0.5f || top >= 0.5f) {
                        //画原图时，需要用模糊的图作为底
                        Bitmap blurBitmap = BitmapUtils.blur(bitmap, 30, false);
                        if (blurBitmap != null) {
                            canvas.drawBitmap(blurBitmap,
                                    new Rect(0, 0, blurBitmap.getWidth(), blurBitmap.getHeight()),
                                    new RectF(0, 0, s, s), null);
                            blurBitmap.recycle();
                        }
                    }
                    canvas.drawBitmap(bitmap, left, top, null);
                    bitmap.recycle();
                } else {
                    sourceBitmap = bitmap;
                }
            }
        }

        sourceTexture = GlUtils.createTexture(sourceBitmap);

        initialized = true;
    }


    @Override
    public void onRenderDone() {
        if (renderDoneListener != null) {
            EditRenderCallback callback = (EditRenderCallback) renderDoneListener;
            ThreadUtils.postOnMainThread(() -> callback.hideLoading(), 500L);
        }
    }

    @Override
    public boolean onTouch(@NonNull MotionEvent event) {
        if (touchHandler != null) {
            touchHandler.handleTouch(event);
        }
        return true;
    }

    @Override
    public int renderOnGL(int surfaceW, int surfaceH, boolean firstDraw) {
        if (cartoonItem == null || notReady) {
            //如果背景、特效没准备好，那么视频就不渲染
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            return -1;
        }

        if (sourcePending) {
            sourcePending = false;
            Bitmap humanSegSourceBitmap = null;
            try {
                // In add mode, mode 0 reads addResultPath and the other modes read
                // resultForServerPath; otherwise the human-seg file is used with a fixed aspect
                // ratio of 1.
                if (HomeCartoonHolder.INSTANCE.getType() == -1) {
                    //添加
                    if (renderMode == 0) {
                        humanSegSourceBitmap = BitmapFactory.decodeFile(paths.addResultPath);
                    } else {
                        humanSegSourceBitmap = BitmapFactory.decodeFile(paths.resultForServerPath);
                    }
                    // The aspect ratio is read only from a decoded bitmap. A missing file keeps
                    // the previous value.
                    if (humanSegSourceBitmap != null) {
                        aspectRatio = humanSegSourceBitmap.getWidth() * 1f / humanSegSourceBitmap.getHeight();
                    }
                } else {
                    //原图
                    humanSegSourceBitmap = BitmapFactory.decodeFile(paths.humanSegKoloroPath);
                    aspectRatio = 1f;
                }
            } catch (OutOfMemoryError e) {

            }
            // The old texture is deleted before it is replaced, and a failed decode leaves -1.
            GlUtils.deleteTextures(humanSegTexture);
            if (humanSegSourceBitmap != null) {
                humanSegTexture = GlUtils.createTexture(humanSegSourceBitmap);
            } else {
                humanSegTexture = -1;
            }
        }

        if (bgPending) {
            bgPending = false;
            //背景
            Bitmap bg = null;
            // With no bgItem, the server result serves as the background. Type 0 loads a named
            // background, or that same result when showBackgroundOriginal is set and the name is
            // empty. Types 1 to 3 come from BgResManager, and type 4 is a solid colour. Any other
            // type leaves bg null, so bgTexture becomes -1.
            if (bgItem == null) {
                bg = BitmapUtils.decodeScaled(paths.resultForServerPath, 1024f);
            } else {
                switch (bgItem.bgType) {
                    case 0:
                        if (cartoonItem.showBackgroundOriginal && TextUtils.isEmpty(bgItem.name)) {
                            //没用背景
                            bg = BitmapUtils.decodeScaled(paths.resultForServerPath, 1024f);
                        } else {
                            bg = CartoonResources.instance.loadBackground(bgItem.name);

                        }
                        break;
                    case 1:
                        bg = BgResManager.instance.loadGradientBitmap(bgItem);
                        break;
                    case 2:
                        bg = BgResManager.instance.loadPatternBitmap(bgItem);
                        break;
                    case 3:
                        bg = BgResManager.instance.loadTextureBitmap(bgItem);
                        break;
                    case 4:
                        int c = bgItem.color;
                        try {
                            // A 32x32 bitmap is enough because it is one flat colour, and the
                            // texture is stretched when sampled.
                            bg = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bg);
                            canvas.drawColor(c);
                        } catch (Throwable e2) {
                            bg = null;
                        }
                        break;
                }
            }
            GlUtils.deleteTextures(bgTexture);
            if (bg != null) {
                bgTexture = GlUtils.createTexture(bg);
            } else {
                bgTexture = -1;
            }
            Bitmap effectBitmap = null;
            // Only modes 1 and 2 rebuild effectTexture, as a circle or a rounded square cut from
            // the source; modes 0 and 3 keep whatever was there.
            if (renderMode == 1) {
                if (HomeCartoonHolder.INSTANCE.getType() == -1) {
                    //添加
                    effectBitmap = ResultHelper.loadCircleBitmap(paths.sourcePathTypeAdd,
                            256);
                } else {
                    //原图
                    effectBitmap = ResultHelper.loadCircleBitmap(paths.sourcePath, 256);
                }
                GlUtils.deleteTextures(effectTexture);
                if (effectBitmap != null) {
                    effectTexture = GlUtils.createTexture(effectBitmap);
                } else {
                    effectTexture = -1;
                }
            } else if (renderMode == 2) {
                if (HomeCartoonHolder.INSTANCE.getType() == -1) {
                    effectBitmap = ResultHelper.loadRoundedSquare(paths.sourcePathTypeAdd, 256,
                            128, 8f);
                } else {
                    effectBitmap = ResultHelper.loadRoundedSquare(paths.sourcePath, 256,
                            128, 8f);
                }
                GlUtils.deleteTextures(effectTexture);
                if (effectBitmap != null) {
                    effectTexture = GlUtils.createTexture(effectBitmap);
                } else {
                    effectTexture = -1;
                }
            }
        }

        // gap is the shorter surface side. Mode 3 uses twice the smaller of half the width and the
        // height, with half that as the height: a 1080x1920 surface gives min(540,1920)=540, so
        // 1080x540. In add mode, modes 0 and 3 instead fit aspectRatio to the surface: aspect 0.75
        // against target 1080/1920=0.5625 gives outW 1080 and outH 1080/0.75=1440.
        int gap = Math.min(surfaceW, surfaceH);
        int outW = -1;
        int outH = -1;
        int[] arr;
        if (renderPlugin != null && renderPlugin.interceptRender()) {
            outW = gap;
            outH = gap;
        } else {
            if (renderMode == 3) {
                //尺寸是(gap+gap)*gap
                outW = Math.min(surfaceW / 2, surfaceH);
                outW = outW * 2;
                outH = outW / 2;
            } else {
                //尺寸都是gap
                outW = gap;
                outH = gap;
            }
            if (HomeCartoonHolder.INSTANCE.getType() == -1 &&
                    (renderMode == 0 ||
                            renderMode == 3)) {
                //根据小人的尺寸设定画面尺寸
                float targetAspectRatio = (surfaceW * 1f) / surfaceH;
                if (aspectRatio >= targetAspectRatio) {
                    outH = (int) ((surfaceW * 1f) / aspectRatio);
                    outW = surfaceW;
                } else {
                    outW = (int) ((surfaceH * 1f) * aspectRatio);
                    outH = surfaceH;
                }
            }
        }
        arr = new int[]{outW, outH};
        outW = arr[0];
        outH = arr[1];

        // The plugin renders its own texture, which is drawn centred on the surface as a
        // gap-by-gap square. Its id is returned, and every pass below is skipped. The pending
        // reloads above have already run by this point.
        if (renderPlugin != null && renderPlugin.interceptRender()) {
            int textInputId = renderPlugin.renderOnGL(surfaceW, surfaceH, firstDraw);
            if (quadRenderer == null) {
                quadRenderer = new QuadRenderer();
            }
            GLES20.glViewport(0, 0, surfaceW, surfaceH);
            quadRenderer.draw(
                    //顶点的范围，是输出尺寸与surface的比值
                    buildQuadBuffer(outW, outH, surfaceW, surfaceH),
                    //这是输入源的范围，所以是纯纹理坐标
                    null,
                    GlUtils.IDENTITY_MATRIX,
                    null,
                    textInputId,
                    -1, 0, 0, 0, true);
            return textInputId;
        }

        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // Sizes the current FrameBuffer and matches the viewport to it before the blend pass.
        currentTexture().setSize(outW, outH);
        GLES20.glViewport(0, 0, outW, outH);

        //如果需要对结果图进行裁剪的
        FloatRect fitRect = null;
        boolean hasBackground;
        int inputId;
        // In add mode the background is always combined with the cut-out, and fitRect sizes the
        // result image to the surface for mode 3. Otherwise the cut-out is used only when bgItem
        // has a name or is a solid colour.
        if (HomeCartoonHolder.INSTANCE.getType() == -1) {
            hasBackground = true;
            if (resultBitmap != null) {
                fitRect = BitmapUtils.fitRect(surfaceW, surfaceH, resultBitmap.getWidth(),
                        resultBitmap.getHeight());
            }
        } else {
            hasBackground = bgItem != null &&
                    (!TextUtils.isEmpty(bgItem.name) || bgItem.bgType == 4);
        }
        // Without a background, the second input is bgTexture again, so humanSegTexture plays no
        // part in the composite.
        blendFilter.apply(bgTexture, hasBackground ? humanSegTexture : bgTexture, 1f);
        inputId = currentTexture().getTexture();

        // Moves to the other FrameBuffer so the next pass can read inputId while writing
        // elsewhere.
        frameCount++;
        //特效的渲染
        if (renderMode == 0) {
            //自由模式
            currentTexture().setSize(outW, outH);
            if (showProgram == null) {
                showProgram = new ShowProgram();
            }
            GLES20.glViewport(0, 0, outW, outH);
            // Samples the composite on unit 0 and the source image on unit 1.
            showProgram.draw(inputId, sourceTexture);

            inputId = currentTexture().getTexture();
            frameCount++;
        } else if (renderMode == 1) {
            //圆圈模式
            currentTexture().setSize(outW, outH);
            if (currPointProgram == null) {
                currPointProgram = new CurrPointProgram();
            }
            // blend1的结果和圆形渲染上去
            GLES20.glViewport(0, 0, outW, outH);
            // Modes 1 and 2 make the same call; they differ only in the effectTexture shape built
            // in the background reload.
            currPointProgram.draw(inputId, effectTexture);

            inputId = currentTexture().getTexture();
            frameCount++;
        } else if (renderMode == 2) {
            //方形模式
            currentTexture().setSize(outW, outH);
            if (currPointProgram == null) {
                currPointProgram = new CurrPointProgram();
            }
            GLES20.glViewport(0, 0, outW, outH);
            currPointProgram.draw(inputId, effectTexture);

            inputId = currentTexture().getTexture();
            frameCount++;
        } else if (renderMode == 3) {
            //圆圈+方形模式
            currentTexture().setSize(outW, outH);
            // In add mode the output is cleared and the viewport is centred on fitRect inside the
            // output. For example, outW 1080 with a fitRect width of 900 starts at x = 90. The
            // result texture goes on unit 0 and the composite on unit 1.
            if (HomeCartoonHolder.INSTANCE.getType() == -1) {
                if (showProgram == null) {
                    showProgram = new ShowProgram();
                }
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                if (fitRect != null) {
                    GLES20.glViewport((outW - fitRect.wInt()) / 2,
                            (outH - fitRect.hInt()) / 2, fitRect.wInt(),
                            fitRect.hInt());
                } else {
                    GLES20.glViewport(0, 0, outW, outH);
                }
                showProgram.draw(resultTexture, inputId);
            } else {
                if (mixProgram == null) {
                    // Draws the composite on unit 0 and the source on unit 1 with the same
                    // sequence as ShowProgram.draw, but through the mixProgram handles.
                    mixProgram = new ShaderProgramHandles();
                }
                GLES20.glViewport(0, 0, outW, outH);
                //把当前结果和原图混合绘制
                FloatBuffer vertexBuffer = GlUtils.CUBE_BUFFER;
                FloatBuffer textureBuffer = GlUtils.TEXTURE_BUFFER;
                GLES20.glUseProgram(mixProgram.programId);
                GLES20.glEnable(GLES20.GL_BLEND);

                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputId);
                GLES20.glUniform1i(mixProgram.inputTexUniform, 0);

                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceTexture);
                GLES20.glUniform1i(mixProgram.inputTex2Uniform, 1);

                GLES20.glUniformMatrix4fv(mixProgram.texMatrixUniform, 1, false, GlUtils.IDENTITY_MATRIX, 0);
                GLES20.glUniformMatrix4fv(mixProgram.vertexMatrixUniform, 1, false, GlUtils.IDENTITY_MATRIX, 0);

                vertexBuffer.position(0);
                GLES20.glVertexAttribPointer(mixProgram.positionAttr, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
                GLES20.glEnableVertexAttribArray(mixProgram.positionAttr);

                textureBuffer.position(0);
                GLES20.glVertexAttribPointer(mixProgram.texCoordAttr, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
                GLES20.glEnableVertexAttribArray(mixProgram.texCoordAttr);

                if (mixProgram.texCoord2Attr != -1) {
                    textureBuffer.position(0);
                    GLES20.glVertexAttribPointer(mixProgram.texCoord2Attr, 2, GLES20.GL_FLOAT, false, 8, textureBuffer);
                    GLES20.glEnableVertexAttribArray(mixProgram.texCoord2Attr);
                }
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                //清理工作
                GLES20.glDisable(GLES20.GL_BLEND);
                GLES20.glDisableVertexAttribArray(mixProgram.positionAttr);
                GLES20.glDisableVertexAttribArray(mixProgram.texCoordAttr);
                if (mixProgram.texCoord2Attr != -1) {
                    GLES20.glDisableVertexAttribArray(mixProgram.texCoord2Attr);
                }
                // As in the program classes, only unit 1 is unbound here because it is still the
                // active unit.
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glUseProgram(0);
            }

            inputId = currentTexture().getTexture();
            frameCount++;
        }

        if (quadRenderer == null) {
            quadRenderer = new QuadRenderer();
        }
        // Back to the full surface. The quad is scaled by output over surface, so the frame sits
        // centred. GlUtils.flippedMatrix is used here, while the plugin path uses the identity
        // matrix.
        GLES20.glViewport(0, 0, surfaceW, surfaceH);
        //最终，输入源，渲染上去
        quadRenderer.draw(
                //顶点的范围，是输出尺寸与surface的比值
                buildQuadBuffer(outW, outH, surfaceW, surfaceH),
                //这是输入源的范围，所以是纯纹理坐标
                null,
                GlUtils.flippedMatrix,
                null,
                inputId,
                -1, 0, 0, 0, true);

        return inputId;
    }


    /**
     * Told when a frame has been rendered. onRenderDone expects the listener to be an
     * EditRenderCallback and casts to it.
     */
    public interface RenderDoneListener {
        /**
         * Called by the owner once loading can be hidden.
         */
        void hideLoading();
    }
}
