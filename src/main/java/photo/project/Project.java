/*
 * Holds an image-editing project: a random id, a canvas size and an ordered list of layers, built
 * from a template, a single bitmap or a blank size. Paths built here point into a folder named by
 * the id below FileUtils.getProjectDir. getProjectBitmap renders every decodable layer, in list
 * order, onto a transparent canvas with OpenGL blending and reads the result back. saveResultImage
 * writes that bitmap to a new path and remembers it. clone gives the copy its own list of cloned
 * layers.
 */
package photo.project;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.data.BitmapUtils;
import app.util.FloatRect;

import app.util.FileUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;

import lib.gl.EglCore;

import render.filter.BlendFilter;
import render.framebuffer.FrameBuffer;
import glkit.render.QuadRenderer;
import app.model.gl.GlUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.UUID;

import app.layer.DrawLayer;
import app.layer.Layer;
import app.layer.StickerLayer;
import app.layer.TextLayer;
import photo.project.template.Template;
import photo.project.template.TemplateLayer;

public class Project implements Serializable, Cloneable {

    /**
     * Used as both box dimensions when the template constructor fits the template's size.
     */
    public static final int MAX_SIZE = 1920;

    /**
     * Random 64-bit id from a UUID's low bits; it also names the project folder and is passed to
     * each layer.
     */
    public long id;

    public int width;
    public int height;

    /**
     * Drawing order for getProjectBitmap: earlier layers are composited first, and later ones are
     * blended onto the result so far.
     */
    public ArrayList<Layer> layers;

    /**
     * Excluded from JSON; set by saveResultImage.
     */
    @JsonIgnore
    public String resultImagePath = null;

    /**
     * Builds one layer per template layer, in template order, choosing the class from the template
     * type: 1 sticker, 2 text, 3 doodle drawing, 4 brush drawing, and any other a sticker with
     * layerType 0. Every layer gets the project id and the image path resolved against basePath.
     */
    @JsonIgnore
    public Project(@NonNull Template template, String basePath) {
        id = UUID.randomUUID().getLeastSignificantBits();

        FloatRect rect = BitmapUtils.fitRect(MAX_SIZE, MAX_SIZE
                , template.width, template.height);
        width = (int) rect.width;
        height = (int) rect.height;
        layers = new ArrayList<>();
        for (TemplateLayer templateLayer : template.templateLayers) {
            Layer layer;
            switch (templateLayer.type) {
                case 1:
                    layer = new StickerLayer(id, templateLayer.getImagePath(basePath));
                    ((StickerLayer) layer).stickerName = "stickerName";
                    layer.layerType = 1;
                    break;
                case 2:
                    layer = new TextLayer(id, templateLayer.getImagePath(basePath));
                    ((TextLayer) layer).initExtra(templateLayer.extra);
                    layer.layerType = 2;
                    break;
                case 3:
                    layer = new DrawLayer(id, templateLayer.getImagePath(basePath),
                            DrawLayer.DrawType.DOODLE);
                    layer.layerType = 3;
                    break;
                case 4:
                    layer = new DrawLayer(id, templateLayer.getImagePath(basePath), DrawLayer.DrawType.BRUSHES);
                    layer.layerType = 4;
                    break;
                default:
                    layer = new StickerLayer(id, templateLayer.getImagePath(basePath));
                    layer.layerType = 0;
                    break;
            }
            layers.add(layer);
        }
    }

    /**
     * Wraps one bitmap as a single layer covering the full canvas at the bitmap's size. A null
     * bitmap returns right after the id is set, leaving layers null and the size 0, which
     * isEmptyLayer reports as empty.
     */
    @JsonIgnore
    public Project(Bitmap bitmap) {
        id = UUID.randomUUID().getLeastSignificantBits();

        if (bitmap == null) {
            return;
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        layers = new ArrayList<>();
        Layer layer = new Layer();

        layer.changeImage(bitmap, id, false);
        layer.init(new FloatRect(0, 0, width, height));
        layers.add(layer);
    }

    public Project(int width, int height) {
        id = UUID.randomUUID().getLeastSignificantBits();
        this.width = width;
        this.height = height;
        layers = new ArrayList<>();
    }

    /**
     * Adds a layer last, so it is drawn on top, covering the whole canvas, with its own random id
     * separate from the project id. The bitmap goes through changeCacheImage, whereas
     * addNewLayerFromPath loads from a file path.
     */
    @JsonIgnore
    public Layer addNewLayerFromBitmap(Bitmap bitmap, boolean isUserPicture, boolean canMove) {
        Layer layer = new Layer();
        layer.changeCacheImage(bitmap, id);
        layer.init(new FloatRect(0, 0, width, height));
        layer.isUserPicture = isUserPicture;
        layer.canMove = canMove;
        layer.id = UUID.randomUUID().getLeastSignificantBits();
        layers.add(layer);
        return layer;
    }

    @JsonIgnore
    public Layer addNewLayerFromPath(String filePath, boolean isUserPicture, boolean canMove) {
        Layer layer = new Layer();
        layer.changeImage(false, filePath, id);
        layer.init(new FloatRect(0, 0, width, height));
        layer.isUserPicture = isUserPicture;
        layer.canMove = canMove;
        layer.id = UUID.randomUUID().getLeastSignificantBits();
        layers.add(layer);
        return layer;
    }

    /**
     * Inserts at pos in the drawing order; pos must be between 0 and the layer count, or ArrayList
     * throws IndexOutOfBoundsException.
     */
    @JsonIgnore
    public void addLayer(Layer layer, int pos) {
        layers.add(pos, layer);
    }

    /**
     * True only when there are at least two layers and any of them uses a blend mode other than
     * NORMAL; a lone layer always reports false.
     */
    @JsonIgnore
    public boolean hasBlend() {
        if (layers != null && layers.size() > 1) {
            for (Layer layer : layers) {
                if (layer.blend.blendMode != BlendFilter.FilterMode.NORMAL) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Float division, so a zero height yields infinity or NaN rather than an exception.
     */
    @JsonIgnore
    public float whRatio() {
        return 1.0f * width / height;
    }

    @JsonIgnore
    public boolean isEmptyLayer() {
        return layers == null || layers.isEmpty();
    }

    /**
     * Returns a new PNG path under the project folder, named by System.nanoTime, so calls at
     * different times get different names; getFileImagePath builds the same form.
     */
    @JsonIgnore
    public String getCacheImagePath() {
        return FileUtils.getProjectDir().getAbsolutePath() + File.separator + id + "/"
                + System.nanoTime() + ".png";
    }

    @JsonIgnore
    public String getFileImagePath() {
        return FileUtils.getProjectDir().getAbsolutePath() + File.separator + id + "/"
                + System.nanoTime() + ".png";
    }

    /**
     * Returns the first layer flagged isUserPicture, in list order, or null when none is.
     */
    @JsonIgnore
    public Layer getUserLayer() {
        for (Layer layer : layers) {
            if (layer.isUserPicture) {
                return layer;
            }
        }
        return null;
    }

    @JsonIgnore
    public String getUserLayerImagePath() {
        Layer layer = getUserLayer();
        if (layer != null) {
            return layer.getImagePath(id);
        }
        return null;
    }

    /**
     * Returns null when there is no user layer, when the file cannot be decoded, or when decoding
     * throws.
     */
    @JsonIgnore
    public Bitmap getUserLayerBitmap() {
        Layer layer = getUserLayer();
        if (layer != null) {
            try {
                return BitmapFactory.decodeFile(layer.getImagePath(id));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Needs a place where an EGL context can be created; all GL work uses an offscreen surface of
     * the canvas size. Any Throwable is printed and turns into a null result.
     */
    @JsonIgnore
    public Bitmap getProjectBitmap() {
        try {
            EglCore eglCore = new EglCore();
            eglCore.createOffscreenSurface(width, height);
            //渲染到纹理 然后保存

            FrameBuffer[] pingPongBuffer = new FrameBuffer[2];
            pingPongBuffer[0] = new FrameBuffer();
            pingPongBuffer[1] = new FrameBuffer();
            pingPongBuffer[0].bind(width, height);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            int webImageTexture = pingPongBuffer[0].endDraw();

            FrameBuffer tmpFrameBuffer = new FrameBuffer();
            QuadRenderer glRenderer = new QuadRenderer();

            int count = 0;
            for (Layer layer : layers) {
                // Layers whose image file is missing or undecodable are skipped and leave the
                // running result unchanged.
                Bitmap bitmap = BitmapFactory.decodeFile(layer.getImagePath(id));
                if (bitmap == null) {
                    continue;
                }

                int imageTexture = GlUtils.createTexture(bitmap);
                // The bitmap is recycled right after upload, since only the texture is used from
                // here on.
                bitmap.recycle();

                // Draws the layer into a full-canvas buffer with the viewport set to the layer's
                // integer position and size, which places and scales it within the canvas.
                tmpFrameBuffer.bind(width, height);

                GLES20.glViewport((int) layer.x, (int) layer.y, layer.width, layer.height);
                glRenderer.draw(null, null, GlUtils.IDENTITY_MATRIX,
                        null, imageTexture, true);

                int covertTexture = tmpFrameBuffer.endDraw();
                BlendFilter filter = new BlendFilter(layer.blend.blendMode);
                // count toggles 1, 0, 1, ...: the first layer writes buffer 1 from buffer 0, the
                // second writes buffer 0 from buffer 1, and so on.
                count = (count + 1) % 2;
                pingPongBuffer[count].bind(width, height);
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                // Blends this layer onto the result so far, using its blend mode and opacity; the
                // output texture becomes the next source.
                filter.apply(webImageTexture, covertTexture, layer.opacity);
                webImageTexture = pingPongBuffer[count].endDraw();

                filter.release();
            }
            // Reads back the last written texture; when no layer could be drawn, that is the
            // cleared, transparent buffer 0.
            Bitmap bitmap = GlUtils.readBitmap(webImageTexture, width, height, false);
            pingPongBuffer[0].release();
            pingPongBuffer[1].release();
            tmpFrameBuffer.release();
            glRenderer.release();
            eglCore.releaseSurface();
            eglCore.release();
            return bitmap;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @JsonIgnore
    public String getRootPath() {
        return FileUtils.getProjectDir().getAbsolutePath() + File.separator + id;
    }

    @JsonIgnore
    public String getInfoPath() {
        return getRootPath() + "info.json";
    }

    @JsonIgnore
    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    /**
     * Picks a new path before rendering, so resultImagePath changes even when rendering fails and
     * null is returned; on success the bitmap is saved there.
     */
    @JsonIgnore
    public String saveResultImage() {
        resultImagePath = getCacheImagePath();
        Bitmap bitmap = getProjectBitmap();
        if (bitmap != null) {
            BitmapUtils.saveBitmap(bitmap, resultImagePath);
            return resultImagePath;
        }
        return null;
    }

    @JsonIgnore
    public String getResultImagePath() {
        return resultImagePath;
    }

    /**
     * Copies the fields through Object.clone, which cannot throw here because Project implements
     * Cloneable. It then builds a fresh list of cloned layers, so adding or removing layers in the
     * copy leaves the original list untouched.
     */
    @NonNull
    @Override
    @JsonIgnore
    public Project clone() {
        Project project = null;
        try {
            project = (Project) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        project.layers = new ArrayList<>();
        for (Layer layer : layers) {
            project.layers.add(layer.clone());
        }
        return project;
    }
}
