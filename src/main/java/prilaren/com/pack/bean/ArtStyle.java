/*
 * Describes one art style: its plain fields are serialized with Jackson, while the GPU objects and
 * derived getters are marked to be ignored. getType lazily turns the Init kind into Model, Cartoon
 * or Cartoon_1 and caches it, and render uses that kind to choose between two offscreen pipelines.
 * render works synchronously on the calling thread. It creates an EGL context sized to the bitmap
 * and runs either a shader pass chain (Cartoon_2) or a named preset blended with the source
 * (Cartoon_1). It then reads the pixels into a new bitmap and releases the context before invoking
 * the callback. destroy releases whatever is held in filter and artEffect.
 */
package prilaren.com.pack.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fasterxml.jackson.annotation.JsonIgnore;

import app.effects.ArtStyleManager;
import ext.art.chain.EffectChain;
import ext.art.chain.EffectPass;
import ext.art.chain.effects.Effect10Chain;
import ext.art.chain.effects.Effect5Chain;
import ext.art.chain.effects.Effect9Chain;
import app.style.preset.SketchPresetBase;
import e.o.b.presets.DirtyPreset;
import e.o.b.presets.GessoPreset;
import e.o.b.presets.HonoPreset;
import e.o.b.presets.LutFadePreset;
import e.o.b.presets.MarronePreset;
import ext.art.style.presets.OilPreset;
import e.o.b.presets.OpaquePreset;
import ext.art.style.presets.PaintPreset;
import e.o.b.presets.RenderableEffect;
import ext.art.style.presets.RichPreset;
import e.o.b.presets.SepiaPreset;
import e.o.b.presets.SimplePreset;
import ext.art.style.presets.StampPreset;
import e.o.b.presets.WarmVintagePreset;
import gl.egl.EGLContextHelper;
import app.gpu.filter3.TextureInfo;
import app.data.BitmapUtils;
import app.util.AssetHelper;
import app.util.UrlUtils;
import app.download.DownloadState;

import app.gpu.factory.BlendFilterFactory;
import render.framebuffer.FrameBuffer;
import gpu.image.engine.render.core.FrameBufferList;
import app.gpu.FilterGroup;
import app.model.gl.GlUtils;
import app.gpu.image.filter.base.GpuFilter;
import app.gpu.Rotation;
import app.gpu.blend.BlendFilter;

import java.io.File;

public class ArtStyle {

    public int id;
    public int version;
    public String name;
    public String displayName;
    public String model;

    public String thumbnail;
    public int state;

    /**
     * Init means the kind is not yet resolved; getType replaces it on its first call.
     */
    public ArtType artType = ArtType.Init;
    @JsonIgnore
    public GpuFilter filter;
    @JsonIgnore
    public SketchPresetBase artEffect;

    public DownloadState downloadState = DownloadState.FAIL;
    /**
     * setIntensity stores the inverse of its argument, and render passes this value as the blend
     * intensity for Cartoon_1.
     */
    public float intensity = 0.0f;
    public float grain = 0.0f;
    public float abstractness = -1;
    public float outline = -1;

    /**
     * Shared built-in entry for the unmodified look: id 0, Model type, already downloaded, with
     * zero intensity and grain.
     */
    public static ArtStyle original = new ArtStyle(0, 0, "Normal", "Normal", "Normal", "normal.webp", 0,
                ArtType.Model, DownloadState.SUCCESS, 0, 0, -1, -1);

    /**
     * Copies the thirteen plain fields only. filter and artEffect are not copied, so the copy
     * starts without GPU objects.
     */
    public ArtStyle(ArtStyle artStyle) {
        this(artStyle.id, artStyle.version, artStyle.name, artStyle.displayName, artStyle.model, artStyle.thumbnail, artStyle.state,
                artStyle.artType, artStyle.downloadState, artStyle.intensity, artStyle.grain, artStyle.abstractness, artStyle.outline);
    }

    public ArtStyle() {

    }

    public ArtStyle(int id, int version, String name, String displayName, String model, String thumbnail, int state, ArtType artType, DownloadState downloadState, float intensity, float grain, float abstractness, float outline) {
        this.id = id;
        this.version = version;
        this.name = name;
        this.displayName = displayName;
        this.model = model;
        this.thumbnail = thumbnail;
        this.state = state;
        this.artType = artType;
        this.downloadState = downloadState;
        this.intensity = intensity;
        this.grain = grain;
        this.abstractness = abstractness;
        this.outline = outline;
    }

    /**
     * Returns the app's external "artstyle" directory with a trailing separator, so getModelPath
     * can append the model file name directly. ArtStyleManager.appContext must be set before this
     * is called.
     */
    @JsonIgnore
    public static String getModelDir() {
        return ArtStyleManager.appContext.getExternalFilesDir("artstyle").getAbsolutePath() + File.separator;
    }

    @JsonIgnore
    public String getModelPath() {
        return getModelDir() + model;
    }

    /**
     * Path relative to the download base, built from model the same way getModelPath builds the
     * local path.
     */
    @JsonIgnore
    public String getModelUrl() {
        return "artstyle/" + model;
    }

    /**
     * The rules are checked in order: a non-empty model gives Model, otherwise a negative id gives
     * Cartoon_1, otherwise Cartoon. For example, an empty model with id -3 gives Cartoon_1. The
     * result is written back to artType. Cartoon_2 is never derived here and must arrive already
     * set.
     */
    @JsonIgnore
    public ArtType getType() {
        if (artType == ArtType.Init) {
            if (!TextUtils.isEmpty(model)) {
                artType = ArtType.Model;
            } else if (id < 0) {
                artType = ArtType.Cartoon_1;
            } else {
                artType = ArtType.Cartoon;
            }
        }
        return artType;
    }

    /**
     * Uses the thumbnail bundled under assets/artstyle/thumbnail when it exists; otherwise it uses
     * the URL that UrlUtils resolves for the same relative path. Glide loads either one into the
     * view.
     */
    @JsonIgnore
    public void loadThumbnail(ImageView ivCover) {
        String name = "artstyle/thumbnail/" + thumbnail;

        String url;
        if (AssetHelper.assetExists(ivCover.getContext(), name)) {
            url = "file:///android_asset/" + name;
        } else {
            url = UrlUtils.resolveUrl(name);
        }

        Glide.with(ivCover).load(url).into(ivCover);
    }


    /**
     * Stores 1 minus the given value, so 0.3 becomes 0.7.
     */
    public void setIntensity(float progress) {
        intensity = 1.0f - progress;
    }

    /**
     * Each object is checked, then locked and checked again before being released and nulled. Any
     * Throwable from release is printed and swallowed, so destroy does not throw.
     */
    public void destroy() {
        try {
            if (filter != null) {
                synchronized (filter) {
                    if (filter != null) {
                        filter.destroy();
                        filter = null;
                    }
                }
            }
            if (artEffect != null) {
                synchronized (artEffect) {
                    if (artEffect != null) {
                        artEffect.release();
                        artEffect = null;
                    }
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Renders only Cartoon_1 and Cartoon_2 styles on a bitmap that is neither null nor recycled;
     * anything else reports null with code -1. On success the new bitmap is reported with code 0,
     * on the calling thread, after the EGL context is released.
     */
    public void render(final Bitmap bitmap, final FilterCallback<Bitmap> callback) {
        if (bitmap == null || bitmap.isRecycled() ||
                (getType() != ArtType.Cartoon_1 && getType() != ArtType.Cartoon_2)) {
            if (callback != null) {
                callback.onCallback(null, -1);
            }
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = null;
        // All GL calls below need this offscreen context. It is sized to the bitmap and released
        // only after the chosen branch finishes.
        EGLContextHelper rs = new EGLContextHelper();
        rs.init(width, height);
        TextureInfo textureInfo;
        switch (getType()) {
            case Cartoon_2:
                // shader pass chain chosen by style name
                EffectChain effectChain;
                // The name is matched exactly; any other name uses the base EffectChain.
                switch (name) {
                    case "Effect5":
                        effectChain = new Effect5Chain();
                        break;
                    case "Effect9":
                        effectChain = new Effect9Chain();
                        break;
                    case "Effect10":
                        effectChain = new Effect10Chain();
                        break;
                    default: effectChain = new EffectChain();
                }
                // Each pass's program is compiled from its sources before init is called on that
                // pass.
                for (EffectPass pass : effectChain.passes) {
                    pass.programId = GlUtils.createProgram(pass.vertexSource, pass.fragmentSource);
                    pass.init();
                }
                int textureId = BitmapUtils.loadTexture(bitmap, -1, false);
                FrameBufferList frameBufferList = new FrameBufferList();
                effectChain.process(textureId, width, height, frameBufferList);
                // The chain leaves its output in the framebuffer at index current. That buffer's
                // size, not the input size, sets the read-back dimensions.
                result = GlUtils.readBitmap(frameBufferList.frameBuffers.get(frameBufferList.current).width, frameBufferList.frameBuffers.get(frameBufferList.current).height, false);
                // The output buffer's lock and retain flag are cleared before every buffer in the
                // list is released; the passes are released afterwards.
                frameBufferList.frameBuffers.get(frameBufferList.current).unlock();
                frameBufferList.frameBuffers.get(frameBufferList.current).retain = false;
                for (FrameBuffer buffer : frameBufferList.frameBuffers) {
                    buffer.release();
                }
                for (EffectPass pass : effectChain.passes) {
                    pass.release();
                }
                break;
            case Cartoon_1:
                textureInfo = new TextureInfo();
                textureInfo.width = width;
                textureInfo.height = height;
                textureInfo.outputWidth = width;
                textureInfo.outputHeight = height;
                Context context = ArtStyleManager.appContext;
                RenderableEffect effect;
                // The preset is chosen by the lowercased name, so "Oil 1" and "oil 1" both pick
                // OilPreset; unknown names fall back to SimplePreset.
                switch (name.toLowerCase()) {
                    case "oil 1":
                        effect = new OilPreset(context, textureInfo, bitmap);
                        break;
                    case "dark 1":
                        effect = new SepiaPreset(context, textureInfo, bitmap);
                        break;
                    case "stamp 1":
                        effect = new StampPreset(context, textureInfo, bitmap);
                        break;
                    case "rich 1":
                        effect = new RichPreset(context, textureInfo, bitmap);
                        break;
                    case "lux 1":
                        effect = new OpaquePreset(context, textureInfo, bitmap);
                        break;
                    case "flow 1":
                        effect = new LutFadePreset(context, textureInfo, bitmap);
                        break;
                    case "comics 1":
                        effect = new WarmVintagePreset(context, textureInfo, bitmap);
                        break;
                    case "ink 1":
                        effect = new MarronePreset(context, textureInfo, bitmap);
                        break;
                    case "paint 1":
                        effect = new PaintPreset(context, textureInfo, bitmap);
                        break;
                    case "grunge 1":
                        effect = new DirtyPreset(context, textureInfo, bitmap);
                        break;
                    case "obama 1":
                        effect = new HonoPreset(context, textureInfo, bitmap);
                        break;
                    case "lively 1":
                        effect = new GessoPreset(context, textureInfo, bitmap);
                        break;

                    default:
                        effect = new SimplePreset(context, textureInfo, bitmap);
                        break;
                }
                // The preset draws into the current context, and its output is read back as
                // bitmap1.
                effect.render();
                Bitmap bitmap1 = GlUtils.readBitmap(width, height, true);
                // Second stage: a normal-mode blend filter takes the rendered bitmap as the drawn
                // texture and the source bitmap through setBitmap, mixed at this.intensity. The
                // blended texture is then read back as the result.
                FilterGroup filterGroup = new FilterGroup(null);
                int drawTexture = BitmapUtils.createTexture(bitmap1, true);
                BlendFilter imageFilter = (BlendFilter) BlendFilterFactory.getInstance().createFilter("normal", 1);
                imageFilter.setRotation(Rotation.NORMAL, false, true);
                imageFilter.setBitmap(bitmap, true);
                imageFilter.setIntensity(this.intensity);
                filterGroup.addFilter(imageFilter);
                filterGroup.ifNeedInit();
                filterGroup.onOutputSizeChanged(width, height);
                drawTexture = filterGroup.onDraw(drawTexture, GlUtils.CUBE_BUFFER, GlUtils.TEXTURE_BUFFER);
                result = GlUtils.readBitmap(drawTexture, width, height, false);
                break;
        }
        rs.release();
        if (callback != null) {
            callback.onCallback(result, 0);
        }
    }
}
