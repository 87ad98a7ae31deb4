/*
 * Composites the layers of the hair document in a GL texture view, keeping all of its state in the
 * view's HairRenderState. Each frame call lazily creates the frame buffers and renderer, then
 * works through the layers. A layer is drawn into a blend buffer, then blended over the result so
 * far into one of two alternating frame buffers. The final buffer is drawn into a viewport fitted
 * to the view, and can be read back once into a bitmap. For cartoon type 5 it also hit-tests a
 * pending touch against the movable layers' corners and posts their screen corners to the
 * selection listener. Releasing the surface frees the layers and GL objects.
 */
package app.haircut.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import com.calvinia.face.app.feature.haircut.render.HairFeatureRenderView;

import app.haircut.edit.RectChangeForwarder;
import app.data.HomeCartoonHolder;
import app.data.BitmapUtils;
import app.util.FloatRect;
import app.util.ThreadUtils;
import app.view.RenderTextureView;

import render.filter.BlendFilter;
import render.framebuffer.FrameBuffer;
import glkit.render.QuadRenderer;
import lib.gl.EglCore;
import lib.gl.egl.RenderPass;
import app.model.gl.GlUtils;

import app.layer.Layer;

import java.nio.FloatBuffer;
import java.util.Arrays;

public class HairRenderCallback implements RenderTextureView.RenderListener {

    private final HairFeatureRenderView view;

    public HairRenderCallback(HairFeatureRenderView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceCreated(EglCore frame) {

    }

    @Override
    public void onSurfaceReady(EglCore frame, RenderPass pass) {
        // Without a render state the surface is left as it is.
        HairRenderState s = view.renderState;
        if (s == null) {
            return;
        }
        // The surface is made current only once a render state exists.
        pass.makeCurrent();
    }

    @Override
    public void onSurfaceReleased() {
        // Frees the layers, then the blend buffer, then each non-null frame buffer, then the
        // renderer. Null fields and entries are skipped.
        HairRenderState s = view.renderState;
        if (s == null) {
            return;
        }

        if (s.document != null && s.document.layers != null) {
            for (Layer layer : s.document.layers) {
                layer.destroy();
            }
        }

        if (s.blendBuffer != null) {
            s.blendBuffer.release();
        }

        if (s.frameBuffers != null) {
            for (FrameBuffer frameBuffer : s.frameBuffers) {
                if (frameBuffer != null) {
                    frameBuffer.release();
                }
            }
        }

        if (s.renderer != null) {
            s.renderer.release();
        }
    }

    @Override
    public int onFrameSize(int width, int height) {
        // Returns -1 when there is nothing to draw; otherwise returns the index (0 or 1) of the
        // frame buffer that holds the finished composite.
        HairRenderState s = view.renderState;
        if (s == null) {
            return -1;
        }

        // One-time setup creates only the objects that are still missing. frameSize is fixed here
        // from the first frame's size and zoom; later calls only update viewWidth and viewHeight.
        if (!s.initialized) {
            if (s.document == null) {
                return -1;
            }

            if (s.blendBuffer == null) {
                s.blendBuffer = new FrameBuffer();
            }
            if (s.frameBuffers == null) {
                s.frameBuffers = new FrameBuffer[2];
            }
            if (s.frameBuffers[0] == null) {
                s.frameBuffers[0] = new FrameBuffer();
            }
            if (s.frameBuffers[1] == null) {
                s.frameBuffers[1] = new FrameBuffer();
            }
            if (s.renderer == null) {
                s.renderer = new QuadRenderer();
            }

            FloatRect fitRect = BitmapUtils.fitRect(width, height, s.zoom);
            s.frameSize = new int[]{fitRect.wInt(), fitRect.hInt()};

            s.initialized = true;
        }

        s.viewWidth = width;
        s.viewHeight = height;

        int viewWidth = s.frameSize[0];
        int viewHeight = s.frameSize[1];

        // needsRebuild starts true, so the layers are reset to the frame and document sizes on the
        // first frame and whenever the flag is set again.
        if (s.needsRebuild) {
            for (Layer layer : s.document.layers) {
                layer.reset1(viewWidth, viewHeight, s.document.width, s.document.height);
            }
            s.needsRebuild = false;
        }

        int inputTextureId;
        FrameBuffer frameBuffer = s.frameBuffers[0];
        // Buffer 0 is sized and cleared to transparent black, so the first layer blends over an
        // empty input texture.
        frameBuffer.setSize(s.frameSize[0], s.frameSize[1]);
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        frameBuffer.unbind();
        inputTextureId = frameBuffer.getTexture();

        // Each layer is blended into the other of the two frame buffers
        int layerIndex = 0;
        for (Layer layer : s.document.layers) {
            // A texture id of -1 means the image has not been uploaded yet. If the file cannot be
            // decoded, the layer is skipped before the index toggle, so it takes no buffer slot.
            if (layer.textureId == -1) {
                String imagePath = layer.getImagePath(s.document.id);
                Bitmap b = BitmapFactory.decodeFile(imagePath);
                if (b == null) continue;

                layer.textureId = GlUtils.createTexture(b);
            }

            int textureId = layer.textureId;
            if (layer.blendFilter == null) {
                layer.blendFilter = new BlendFilter(layer.blend.blendMode);
            }

            // The matrix starts from identity for each layer. The drag matrix applies to movable
            // layers, or to all layers when the last touch fell outside the bounds. A flagged
            // scale matrix replaces it, because set overwrites.
            s.tempMatrix.reset();

            if (s.dragState != null && (layer.canMove || !s.insideBounds)) {
                s.tempMatrix.set(s.dragState.matrix);
            }

            if (s.scaleState != null && s.needsRedraw) {
                s.tempMatrix.set(s.scaleState.matrix);
            }

            // For movable layers, a restore request copies the saved corners back into the layer,
            // first saving the current corners if nothing was saved. Otherwise the current corners
            // are saved on every frame, and a reset request saves them again.
            if (layer.canMove) {
                if (s.restorePositions) {
                    if (s.savedPositions == null) {
                        s.savedPositions = Arrays.copyOf(layer.pos, 8);
                    }
                    layer.pos = Arrays.copyOf(s.savedPositions, 8);
                    s.restorePositions = false;
                } else {
                    s.savedPositions = Arrays.copyOf(layer.pos, 8);
                }

                if (s.resetPositions) {
                    s.savedPositions = Arrays.copyOf(layer.pos, 8);
                    s.resetPositions = false;
                }
            }

            layer.transform1(s.tempMatrix, s.document.width, s.document.height, width, height, s.zoom);
            FloatBuffer vertices = layer.getPos1(s.document.width, s.document.height, s.zoom);

            // The layer texture is drawn into the blend buffer with its transformed vertices. That
            // buffer's texture becomes the top input of the blend.
            frameBuffer = s.blendBuffer;
            frameBuffer.setSize(s.frameSize[0], s.frameSize[1]);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            s.renderer.draw(vertices, null, GlUtils.TEXTURE_BUFFER, null, textureId, true);
            frameBuffer.unbind();

            int blendId = frameBuffer.getTexture();

            // The target alternates, so a blend never writes into the texture it reads. With three
            // layers, the outputs go to buffer 1, then 0, then 1, and 1 is returned.
            layerIndex++;
            layerIndex %= 2;
            frameBuffer = s.frameBuffers[layerIndex];
            frameBuffer.setSize(s.frameSize[0], s.frameSize[1]);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            layer.blendFilter.apply(inputTextureId, blendId, layer.opacity);
            frameBuffer.unbind();

            inputTextureId = frameBuffer.getTexture();
        }

        // The drag matrix is cleared once this frame's layers have used it, and the scale matrix
        // is used only on the frame that requested it.
        s.dragState.matrix.reset();
        s.needsRedraw = false;

        // This is the frame's aspect fitted inside the view. It offsets touches and screen corners
        // and positions the final draw.
        FloatRect rect = BitmapUtils.fitRect(width, height, (float) viewWidth / (float) viewHeight);
        // For these types, hit-test the touch point and report the movable layers' on-screen corners
        if (HomeCartoonHolder.INSTANCE.getType() == 5 || HomeCartoonHolder.INSTANCE.getType() == -1 && HomeCartoonHolder.INSTANCE.fallbackItem.type == 5) {
            // The touch is shifted into frame coordinates, then mapped from frame size to document
            // size so it can be compared with the layer corners.
            if (s.touchPoint != null) {
                s.touchPoint.y = s.touchPoint.y - rect.y;
                s.touchPoint.x = s.touchPoint.x - rect.x;

                float x = BitmapUtils.mapRange(s.touchPoint.x, 0, s.frameSize[0], 0, s.document.width);
                float y = BitmapUtils.mapRange(s.touchPoint.y, 0, s.frameSize[1], 0, s.document.height);

                HairRenderState finalS = s;
                for (Layer layer : s.document.layers) {
                    if (layer.canMove) {
                        boolean insideRect = false;
                        if (layer.pos != null) {
                            // Equal x values in slots 2 and 6 take the axis-aligned path, with
                            // left in slot 4, right in slot 2, bottom in slot 5 and top in slot 3.
                            // For left 100, right 300, bottom 50 and top 200, the point (150, 120)
                            // is inside; points on an edge are not, since the tests are strict.
                            if (layer.pos[2] == layer.pos[6]) {
                                float left = layer.pos[4];
                                float top = layer.pos[3];
                                float right = layer.pos[2];
                                float bottom = layer.pos[5];
                                insideRect = x > left && x < right && y > bottom && y < top;
                            } else {
                                // For a rotated quad, the corners with the smallest x, smallest y,
                                // largest y and largest x are gathered into pairs (0,1), (2,3),
                                // (4,5) and (6,7). The scan starts from a copy of pos, so each
                                // slot begins from the value already stored there.
                                float[] rectBorder = Arrays.copyOf(layer.pos, layer.pos.length);
                                for (int i = 0; i < layer.pos.length / 2; i++) {
                                    // Smallest x
                                    if (layer.pos[i * 2] < rectBorder[0]) {
                                        rectBorder[0] = layer.pos[i * 2]; // x
                                        rectBorder[1] = layer.pos[i * 2 + 1]; // y
                                    }
                                    // Largest x
                                    if (layer.pos[i * 2] > rectBorder[6]) {
                                        rectBorder[6] = layer.pos[i * 2]; // x
                                        rectBorder[7] = layer.pos[i * 2 + 1]; // y
                                    }
                                    // Smallest y
                                    if (layer.pos[i * 2 + 1] < rectBorder[3]) {
                                        rectBorder[2] = layer.pos[i * 2]; // x
                                        rectBorder[3] = layer.pos[i * 2 + 1]; // y
                                    }
                                    // Largest y
                                    if (layer.pos[i * 2 + 1] > rectBorder[5]) {
                                        rectBorder[4] = layer.pos[i * 2]; // x
                                        rectBorder[5] = layer.pos[i * 2 + 1]; // y
                                    }
                                }

                                double minX = rectBorder[0];
                                double minY = rectBorder[1];

                                double maxX = rectBorder[4];
                                double maxY = rectBorder[5];

                                double bottomX = rectBorder[2];
                                double bottomY = rectBorder[3];

                                double topX = rectBorder[6];
                                double topY = rectBorder[7];

                                double newInsideX = x, newInsideY = y;

                                // Unit direction of the edge between (2, 3) and (6, 7)
                                double edgeY = Math.abs(topY - bottomY);
                                // Both components are absolute differences, so the unit direction
                                // always points into the first quadrant.
                                double edgeX = Math.abs(topX - bottomX);
                                double edgeLen = Math.sqrt(edgeX * edgeX + edgeY * edgeY);
                                double dirY = edgeY / edgeLen;
                                double dirX = edgeX / edgeLen;

                                // Project the point along the edge and across it
                                double proj = dirY * newInsideY + dirX * newInsideX;
                                // The point counts as inside only when its position along the edge
                                // lies strictly between the positions of the min-x and max-x
                                // corners, and its position across the edge lies strictly between
                                // theirs as well.
                                double perp = newInsideY * dirX + -newInsideX * dirY;
                                if (!(proj <= dirY * minY + dirX * minX) && !(proj >= dirY * topY + dirX * topX)
                                        && !(perp >= minY * dirX + -minX * dirY) && !(perp <= topY * dirX + -topX * dirY)) {
                                    insideRect = true;
                                } else {
                                    insideRect = false;
                                }
                            }
                        }

                        // This is written for every movable layer, so the last movable layer
                        // decides the result.
                        finalS.insideBounds = insideRect;
                    }
                }
                // The touch is consumed, so one touch is tested on one frame only.
                finalS.touchPoint = null;
            }

            for (Layer layer : s.document.layers) {
                if (layer.canMove) {
                    // A fresh array per layer, plus the captured inside flag, gives each posted
                    // lambda the values of this frame.
                    float[] border = new float[8];

                    for (int i = 0; i < layer.pos.length / 2; i++) {
                        // Document coordinates are mapped to frame size, then moved by the fitted
                        // rect's offset into view coordinates.
                        border[i * 2] = BitmapUtils.mapRange(layer.pos[i * 2], 0, s.document.width, 0, s.frameSize[0]) + rect.x;
                        border[i * 2 + 1] = BitmapUtils.mapRange(layer.pos[i * 2 + 1], 0, s.document.height, 0, s.frameSize[1]) + rect.y;
                    }

                    if (s.selectionListener != null) {
                        boolean inside = s.insideBounds;
                        RectChangeForwarder selectionListener = (RectChangeForwarder) s.selectionListener;
                        ThreadUtils.postOnMainThread(() -> selectionListener.onRectChanged(inside, border), 0L);
                    }
                }
            }
        }

        GLES20.glViewport(
                rect.xInt(),
                rect.yInt(),
                rect.wInt() + 1,
                rect.hInt() + 1
        );

        // The finished composite is drawn to the screen through the fitted viewport.
        s.renderer.draw(null, null, GlUtils.TEXTURE_BUFFER, null, s.frameBuffers[layerIndex].getTexture(), true);

        if (s.bitmapCallback != null) {
            // The bitmap request is one-shot: the frame is read and delivered, then the callback
            // is cleared.
            Bitmap bitmap = GlUtils.readBitmap(s.frameBuffers[layerIndex].getTexture(), viewWidth, viewHeight, false);
            s.bitmapCallback.onCallback(bitmap);
            s.bitmapCallback = null;
        }

        return layerIndex;
    }

}
