/*
 * Renders the feature view each frame. Each of the project's layers is drawn into a scratch buffer
 * and blended onto a running composite that alternates between two framebuffers, and the composite
 * is then drawn letterboxed into the view. The same pass consumes pending touch and crop state on
 * the renderer: it hit-tests a stored touch point against movable layers and applies, then resets,
 * the crop handle's matrix. After a finger lifts, it computes a matrix that pulls the layer back
 * over the frame, for the next frame to apply. It also answers a pending bitmap request and can
 * post layer corner points to the main thread.
 */
package app.face.edit.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.add.render.AddAllFeatureRenderView;

import app.data.HomeCartoonHolder;
import app.data.BitmapUtils;
import app.face.edit.RectListener;
import app.touch.TouchHandler;
import app.util.FloatRect;
import app.util.ThreadUtils;
import app.view.RenderTextureView;
import photo.project.Project;
import app.layer.Layer;

import render.filter.BlendFilter;
import render.framebuffer.FrameBuffer;
import glkit.render.QuadRenderer;
import lib.gl.EglCore;
import lib.gl.egl.RenderPass;
import app.model.gl.GlUtils;

import java.nio.FloatBuffer;
import java.util.Arrays;

public class FeatureRenderListener implements RenderTextureView.RenderListener {

    public final AddAllFeatureRenderView view;

    public FeatureRenderListener(AddAllFeatureRenderView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceReady(EglCore frame, RenderPass pass) {
        // The GL context is made current only once a feature renderer exists.
        if (view.featureRender != null) {
            pass.makeCurrent();
        }
    }

    /**
     * Returns -1 without a renderer or a project; otherwise it returns the index, 0 or 1, of the
     * framebuffer that holds the final composite, not a GL texture name.
     */
    @Override
    public int onFrameSize(int width, int height) {
        LayerRenderer renderer = view.featureRender;
        if (renderer == null) {
            return -1;
        }

        int textureId = -1;
        if (renderer.project != null) {
            // Framebuffers and the quad renderer are created on the first frame that has a
            // project, on the render thread that owns the GL context.
            if (renderer.renderer == null) {
                renderer.renderer = new FrameBuffer();
            }
            if (renderer.renderers == null) {
                renderer.renderers = new FrameBuffer[2];
            }
            if (renderer.renderers[0] == null) {
                renderer.renderers[0] = new FrameBuffer();
            }
            if (renderer.renderers[1] == null) {
                renderer.renderers[1] = new FrameBuffer();
            }
            if (renderer.processor == null) {
                renderer.processor = new QuadRenderer();
            }
            renderer.viewWidth = width;
            renderer.viewHeight = height;

            int[] activeRenderSize = renderer.fitSize(width, height);
            int renderWidth = activeRenderSize[0];
            int renderHeight = activeRenderSize[1];
            // Layers are reset to the render size once after needResetLayers is set, and then the
            // flag is cleared.
            if (renderer.needResetLayers) {
                for (Layer layer : renderer.project.layers) {
                    layer.reset1(renderWidth, renderHeight, renderer.project.width, renderer.project.height);
                }
                renderer.needResetLayers = false;
            }

            // 逐层混合，结果在两个帧缓冲之间交替保存
            renderer.renderers[0].bind(activeRenderSize[0], activeRenderSize[1]);
            GLES20.glViewport(0, 0, renderWidth, renderHeight);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            renderer.renderers[0].unbind();
            int baseTextureId = renderer.renderers[0].getTexture();
            // Starting at 0 makes the first layer write into buffer 1.
            textureId = 0;
            for (Layer layer : renderer.project.layers) {
                // A layer without a texture is decoded from its image file; if decoding fails, the
                // layer is skipped this frame and tried again next frame, since its textureId
                // stays -1.
                if (layer.textureId == -1) {
                    Bitmap bitmap = BitmapFactory.decodeFile(layer.getImagePath(renderer.project.id));
                    if (bitmap == null) {
                        continue;
                    }
                    layer.textureId = GlUtils.createTexture(bitmap);
                }
                int layerTextureId = layer.textureId;
                if (layer.blendFilter == null) {
                    layer.blendFilter = new BlendFilter(layer.blend.blendMode);
                }
                // Identity by default. The crop handle's matrix applies to movable layers, and to
                // all layers while not filtering; the touch handler's matrix overrides both on a
                // frame where dirty is set.
                Matrix layerMatrix = new Matrix();
                if (renderer.cropHandleTop != null && (layer.canMove || !renderer.filtering)) {
                    layerMatrix = renderer.cropHandleTop.matrix;
                }
                TouchHandler touchHandler = view.touchHandler;
                if (touchHandler != null && renderer.dirty) {
                    layerMatrix = touchHandler.matrix;
                }
                if (layer.canMove) {
                    // When restorePos is set, the layer's position rolls back to the saved
                    // snapshot, which is seeded from the current position if none exists;
                    // otherwise the snapshot follows the position every frame. One snapshot is
                    // shared by all movable layers.
                    if (renderer.restorePos) {
                        if (renderer.savedPos == null) {
                            renderer.savedPos = Arrays.copyOf(layer.pos, 8);
                        }
                        layer.pos = Arrays.copyOf(renderer.savedPos, 8);
                        renderer.restorePos = false;
                    } else {
                        renderer.savedPos = Arrays.copyOf(layer.pos, 8);
                    }
                    if (renderer.updateSavedPos) {
                        renderer.savedPos = Arrays.copyOf(layer.pos, 8);
                        renderer.updateSavedPos = false;
                    }
                }
                layer.transform1(layerMatrix, renderer.project.width, renderer.project.height, width, height, renderer.scale);
                FloatBuffer layerPos = layer.getPos1(renderer.project.width, renderer.project.height, renderer.scale);
                // The layer is first drawn alone into the scratch buffer, then blended onto the
                // current base in the other ping-pong buffer.
                renderer.renderer.bind(activeRenderSize[0], activeRenderSize[1]);
                GLES20.glViewport(0, 0, renderWidth, renderHeight);
                renderer.processor.draw(layerPos, null, GlUtils.TEXTURE_BUFFER, null, layerTextureId, true);
                renderer.renderer.unbind();
                int layerResultId = renderer.renderer.getTexture();
                // Alternates 1, 0, 1 and so on; with three layers the result ends in buffer 1,
                // with two in buffer 0.
                textureId = (textureId + 1) % 2;
                renderer.renderers[textureId].bind(activeRenderSize[0], activeRenderSize[1]);
                GLES20.glViewport(0, 0, renderWidth, renderHeight);
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                // Blends the previous composite with this layer at the layer's opacity.
                layer.blendFilter.apply(baseTextureId, layerResultId, layer.opacity);
                renderer.renderers[textureId].unbind();
                baseTextureId = renderer.renderers[textureId].getTexture();
            }

            // The crop matrix is reset after use, so it is applied on a single frame.
            renderer.cropHandleTop.matrix.reset();

            // Clearing dirty means the touch handler's matrix is used only on the frame after it
            // is set.
            renderer.dirty = false;

            // Rectangle in view pixels that holds the render-size composite at its aspect ratio;
            // it is used to map touches and as the final viewport.
            FloatRect projectRect = BitmapUtils.fitRect(width, height, (float) renderWidth / renderHeight);

            // Hit-testing runs only when the holder's type is -1.
            if (HomeCartoonHolder.INSTANCE.getType() == -1) {
                // 根据触摸点判断是否落在可移动图层内
                PointF touchPoint = renderer.touchPoint;
                if (touchPoint != null) {
                    // The touch point is moved into the composite's rectangle and then mapped from
                    // render size to project units.
                    touchPoint.y -= projectRect.y;
                    touchPoint.x -= projectRect.x;
                    float pX = BitmapUtils.mapRange(touchPoint.x, 0, activeRenderSize[0], 0, renderer.project.width);
                    float pY = BitmapUtils.mapRange(renderer.touchPoint.y, 0, activeRenderSize[1], 0, renderer.project.height);

                    for (Layer layer : renderer.project.layers) {
                        if (layer.canMove) {
                            boolean inner;
                            // No position means no hit. When pos[2] equals pos[6], the layer is
                            // tested with strict bounds, x between pos[4] and pos[2] and y between
                            // pos[5] and pos[3], so a point exactly on an edge is outside.
                            if (layer.pos == null) {
                                inner = false;
                            } else if (layer.pos[2] == layer.pos[6]) {
                                // 水平放置的物品识别
                                inner = pX > layer.pos[4]
                                        && pX < layer.pos[2]
                                        && pY > layer.pos[5]
                                        && pY < layer.pos[3];
                            } else {
                                // 找出4个顶点，上下左右
                                float[] vs = Arrays.copyOf(layer.pos, layer.pos.length);
                                // vs starts as a copy of pos; afterwards pair 0-1 holds the vertex
                                // with the least x, 6-7 the most x, 2-3 the least y and 4-5 the
                                // most y.
                                for (int i = 0; i < layer.pos.length / 2; i++) {
                                    if (layer.pos[i * 2] < vs[0]) {
                                        vs[0] = layer.pos[i * 2];
                                        vs[1] = layer.pos[i * 2 + 1];
                                    }
                                    if (layer.pos[i * 2] > vs[6]) {
                                        vs[6] = layer.pos[i * 2];
                                        vs[7] = layer.pos[i * 2 + 1];
                                    }
                                    if (layer.pos[i * 2 + 1] < vs[3]) {
                                        vs[2] = layer.pos[i * 2];
                                        vs[3] = layer.pos[i * 2 + 1];
                                    }
                                    if (layer.pos[i * 2 + 1] > vs[5]) {
                                        vs[4] = layer.pos[i * 2];
                                        vs[5] = layer.pos[i * 2 + 1];
                                    }
                                }
                                // Unit vector from the least-y vertex to the most-x vertex, stored
                                // as (my, mx); along projects the point onto it and across onto
                                // its perpendicular. For corners (0,1),(1,0),(2,1),(1,2) and point
                                // (1,1), mx and my are about 0.707. Along is about 1.414, between
                                // 0.707 and 2.121 from the two side vertices. Across is 0, between
                                // -0.707 and 0.707. So the point is inside.
                                double mx = Math.abs((double) vs[7] - vs[3]);
                                double my = Math.abs((double) vs[6] - vs[2]);
                                double mh = Math.sqrt(my * my + mx * mx);
                                mx = mx / mh;
                                my = my / mh;
                                double along = mx * pY + my * pX;
                                double across = pY * my + -pX * mx;
                                // 点与4边的距离，判断点在不在矩形
                                inner = !(along <= mx * vs[1] + my * vs[0])
                                        && !(along >= mx * vs[7] + my * vs[6])
                                        && !(across >= vs[1] * my + -vs[0] * mx)
                                        && !(across <= vs[7] * my + -vs[6] * mx);
                            }

                            // Each movable layer overwrites filtering, so with several such layers
                            // the last one's result stands; on later frames, filtering decides
                            // whether non-movable layers take the crop handle's matrix.
                            renderer.filtering = inner;
                        }
                    }
                    // The touch point is consumed so it is tested only once.
                    renderer.touchPoint = null;
                }

                for (Layer layer : renderer.project.layers) {
                    if (layer.canMove) {
                        float[] pos1 = new float[8];
                        for (int i = 0; i < layer.pos.length / 2; i++) {
                            pos1[i * 2] = BitmapUtils.mapRange(layer.pos[i * 2], 0, renderer.project.width, 0, activeRenderSize[0]) + projectRect.x;
                            pos1[i * 2 + 1] = BitmapUtils.mapRange(layer.pos[i * 2 + 1], 0, renderer.project.height, 0, activeRenderSize[1]) + projectRect.y;
                        }
                    }
                }
            }
            // The composite is drawn into its letterbox rectangle, widened by one pixel in each
            // dimension beyond the truncated size.
            GLES20.glViewport(projectRect.xInt(), projectRect.yInt(), projectRect.wInt() + 1, projectRect.hInt() + 1);

            renderer.processor.draw(null, null, GlUtils.TEXTURE_BUFFER, null, renderer.renderers[textureId].getTexture(), true);

            // A pending bitmap request is answered once with a read-back of the composite at
            // render size, then cleared.
            if (renderer.bitmapHolder != null) {
                Bitmap bitmap = GlUtils.readBitmap(renderer.renderers[textureId].getTexture(), renderWidth, renderHeight, false);
                renderer.bitmapHolder.onCallback(bitmap);
                renderer.bitmapHolder = null;
            }

            LayerRenderer.Listener listener = renderer.listener;
            if (listener != null) {
                // Layer corner points in view coordinates, used for snapping and for the
                // main-thread rect update.
                float[] landmarks = renderer.computeLayerPoints(0, width, height, false);
                // The listener must be a RectListener; any other type fails this cast.
                RectListener rectListener = (RectListener) listener;
                AddAllEditActivity activity = rectListener.activity;
                if (activity.binding.renderView.getFeatureRender().motionEvent != null) {
                    // The lift is handled once: clearing motionEvent stops later frames from
                    // snapping again.
                    if (activity.binding.renderView.getFeatureRender().motionEvent.getActionMasked() == MotionEvent.ACTION_UP) {
                        activity.binding.renderView.getFeatureRender().motionEvent = null;
                        // 松手后把图层拉回到画面范围内
                        float[] rect = Arrays.copyOf(landmarks, landmarks.length);
                        float viewWidth = activity.binding.renderView.getWidth();
                        float viewHeight = activity.binding.renderView.getHeight();
                        Project project = activity.project;
                        float projectWidth = project.width;
                        float scale = 1.0F;
                        // The project's frame inside the view, at the project's aspect ratio.
                        FloatRect fitRect = BitmapUtils.fitRect(viewWidth, viewHeight, projectWidth * 1.0F / project.height);
                        float rectWidth = BitmapUtils.distance(new PointF(rect[0], rect[1]), new PointF(rect[2], rect[3]));
                        float rectHeight = BitmapUtils.distance(new PointF(rect[0], rect[1]), new PointF(rect[4], rect[5]));
                        float fitWidth = fitRect.width;
                        // A layer narrower than the frame is scaled up to the frame's width, e.g.
                        // width 300 in a 600 frame gives scale 2. rect is then updated as an
                        // unrotated box grown from corner 2 (rect[4], rect[5]), which is the pivot
                        // of the scale below.
                        if (rectWidth < fitWidth) {
                            scale = fitWidth / rectWidth;
                            rect[1] = rect[5] + rectHeight * scale;
                            rect[2] = rect[0] + fitWidth;
                            rect[3] = rect[1];
                            rect[6] = rect[2];
                        }
                        float dx;
                        // The layer is shifted so no gap shows at the frame's left or right, with
                        // the left edge checked first, e.g. rect[0] of 50 with a frame x of 20
                        // gives dx -30.
                        if (rect[0] > fitRect.x) {
                            dx = fitRect.x - rect[0];
                        } else if (rect[2] < fitRect.getRight()) {
                            dx = fitRect.getRight() - rect[2];
                        } else {
                            dx = 0.0F;
                        }
                        float dy;
                        // The vertical shift follows the same rule, with rect[5] as the upper edge
                        // and rect[1] as the lower one.
                        if (rect[5] > fitRect.getTop()) {
                            dy = fitRect.y - rect[5];
                        } else if (rect[1] < fitRect.getBottom()) {
                            dy = fitRect.getBottom() - rect[1];
                        } else {
                            dy = 0.0F;
                        }
                        Matrix matrix = new Matrix();
                        // Scale about corner 2, then translate. The matrix goes to the crop handle
                        // and takes effect on the redraw requested below, where it is applied to
                        // the layers and then reset.
                        matrix.setScale(scale, scale, rect[4], rect[5]);
                        matrix.postTranslate(dx, dy);
                        TouchHandler cropHandle = activity.binding.renderView.getFeatureRender().cropHandleTop;
                        if (cropHandle != null) {
                            cropHandle.matrix.set(matrix);
                        }
                        activity.binding.renderView.requestDraw();
                    }
                }
                // When syncLayerRect is set, the corner points are sent to the main thread on
                // every frame that has a listener, not only after a lift.
                if (rectListener.activity.syncLayerRect) {
                    ThreadUtils.postOnMainThread(() -> rectListener.applyRect(landmarks), 0L);
                }
            }
        }

        return textureId;
    }

    @Override
    public void onSurfaceReleased() {
        LayerRenderer renderer = view.featureRender;
        if (renderer != null) {
            renderer.release();
        }
    }

    @Override
    public void onSurfaceCreated(EglCore frame) {

    }
}
