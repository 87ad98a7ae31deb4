/*
 * Builds a chain of GPU filters from one layer's effect list and renders it over a source texture
 * at a given time. initEffect, run from the constructor, turns each known effect name into a
 * filter and records its EffectInfo at the same index. drawEffect then picks the filters whose
 * time window covers the time, feeds each one a time and its per-effect parameters, and hands each
 * filter's output texture to the next through two alternating frame buffers. release destroys the
 * filters and frame buffers, and drawEffect re-creates the buffers if it is called afterwards.
 */
package com.calvinia.face.app.feature.editserver.template.animate;

import android.opengl.GLES20;

import com.calvinia.face.app.App;

import app.gpu.filter.BlingFilter;
import app.gpu.filter.BlurryToSharpFilter;
import app.gpu.filter.DirectionalBlurFilter;
import app.gpu.filter.FlashBeatFilter;
import app.gpu.filter.FxEffectFilter;
import app.gpu.filter.GlassBlurFilter;
import app.gpu.filter.HeartBeatFilter;
import app.gpu.filter.JyHeartBeatFilter;
import app.gpu.filter.PulseFilter;
import app.gpu.filter.ShakeDownFilter;
import app.gpu.filter.WobbleFilter;

import app.data.BitmapUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;

import gles.render.engine.core.filter.DirectOutputFilter;
import app.model.gl.GlUtils;
import app.gpu.image.filter.base.GpuFilter;
import gles.render.engine.core.filter.blur.GaussianBlurFilter;
import render.framebuffer.FrameBuffer;

import java.util.ArrayList;
import java.util.List;

public class AnimateFilterController {
    public static final String TAG = "AnimateFilterController";
    /**
     * The effect at index i in filterEffectList pairs with the filter at index i in oriFilterList,
     * so the indexOf lookups line up even when an effect name creates no filter.
     */
    public final AnimateTemplate.AnimateParam animateParam;
    /**
     * Output size used for every filter and frame buffer; srcId is the texture the chain starts
     * from on each drawEffect call.
     */
    public final int width, height;
    public final int srcId;

    //ori filter list
    public transient List<GpuFilter> oriFilterList = new ArrayList<>();
    //in time range filter list
    public transient List<GpuFilter> curFilterList = new ArrayList<>();
    //effect info of each filter in oriFilterList, same order
    private final List<AnimateTemplate.EffectInfo> filterEffectList = new ArrayList<>();

    //render effect 中间过渡FrameBuffer
    @JsonIgnore
    public transient FrameBuffer[] effectFrameBuffers = new FrameBuffer[2];


    public AnimateFilterController(AnimateTemplate.AnimateParam animateParam, int width, int height, int srcId) {
        this.animateParam = animateParam;
        this.width = width;
        this.height = height;
        this.srcId = srcId;
        initEffect();
    }

    @JsonIgnore
    private AnimateTemplate.EffectInfo getCurEffectInfo(GpuFilter filter) {
        // This returns -1 for a filter not in oriFilterList, and filterEffectList.get(-1) then throws.
        int index = oriFilterList.indexOf(filter);
        return filterEffectList.get(index);
    }

    @JsonIgnore
    private int getFilterIndex(GpuFilter filter) {
        return oriFilterList.indexOf(filter);
    }

    @JsonIgnore
    private float transferTo0_1(float time, GpuFilter filter) {
        // Passes the absolute time to BitmapUtils.mapRange with this filter's own startTime and
        // endTime as the source range and 0 and 1 as the target, so the filter gets its progress
        // through its own window rather than the timeline time.
        int index = getFilterIndex(filter);
        AnimateTemplate.EffectInfo curEffectInfo = filterEffectList.get(index);
        return BitmapUtils.mapRange(time, curEffectInfo.startTime, curEffectInfo.endTime, 0, 1);
    }

    @JsonIgnore
    public void checkFilterListByTime(float time) {
        // Re-created if null because the field is transient; the list is emptied and refilled on
        // each call.
        if (curFilterList == null) {
            curFilterList = new ArrayList<>();
        }
        curFilterList.clear();
        for (int i = 0; i < oriFilterList.size(); i++) {
            GpuFilter filter = oriFilterList.get(i);
            // The same index i selects the effect paired with this filter, and list order is kept,
            // so active filters run in effect-list order.
            if (filterEffectList.get(i).inTime(time)) {
                curFilterList.add(filter);
            }
        }
    }

    /**
     * 绘制效果
     *
     * @param time time
     * @return texture id
     */
    @JsonIgnore
    public int drawEffect(float time) {
        checkFilterListByTime(time);
        // Buffers are allocated lazily, which also restores them after release has set the array
        // to null.
        if (effectFrameBuffers == null) {
            effectFrameBuffers = new FrameBuffer[2];
        }
        if (effectFrameBuffers[0] == null) {
            effectFrameBuffers[0] = new FrameBuffer();
        }
        if (effectFrameBuffers[1] == null) {
            effectFrameBuffers[1] = new FrameBuffer();
        }
        int srcTexId = srcId;
        // index flips 1, 0, 1, ... per filter, so with three active filters the outputs land in
        // buffers 1, 0 and 1, and each filter starts from the texture the previous step produced.
        // With no active filter the loop is skipped and srcId is returned unchanged.
        int index = 0;
        for (GpuFilter filter : curFilterList) {
            index = (index + 1) % 2;
            effectFrameBuffers[index].setSize(width, height);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // Every filter first gets the timeline time; the classes listed next then have it
            // overwritten with their progress through their own effect window, while all other
            // classes keep the timeline time.
            filter.setTime(time);
            if (filter instanceof ShakeDownFilter) {
                filter.setTime(transferTo0_1(time, filter));
            } else if (filter instanceof FxEffectFilter) {
                filter.setTime(transferTo0_1(time, filter));
            } else if (filter instanceof BlurryToSharpFilter) {
                filter.setTime(transferTo0_1(time, filter));
            } else if (filter instanceof FlashBeatFilter) {
                filter.setTime(transferTo0_1(time, filter));
            } else if (filter instanceof DirectionalBlurFilter) {
                filter.setTime(transferTo0_1(time, filter));
            } else if (filter instanceof PulseFilter) {
                filter.setTime(transferTo0_1(time, filter));
            } else if (filter instanceof BlingFilter) {
            } else if (filter instanceof JyHeartBeatFilter) {
            } else if (filter instanceof WobbleFilter) {
            }

            // Blur strength can vary over time: the value for the current time is read from the
            // effect's timeListParam, and nothing is changed when the matching key is absent.
            if (filter instanceof GaussianBlurFilter) {
                GaussianBlurFilter gaussianBlurFilter = (GaussianBlurFilter) filter;
                AnimateTemplate.EffectInfo curEffectInfo = getCurEffectInfo(filter);
                for (String key : curEffectInfo.timeListParam.keySet()) {
                    if (key.equals("blurSize")) {
                        gaussianBlurFilter.setBlurSize(curEffectInfo.getParamAtTimeList("blurSize", time));
                    }
                }
            } else if (filter instanceof GlassBlurFilter) {
                GlassBlurFilter glassBlurFilter = (GlassBlurFilter) filter;
                AnimateTemplate.EffectInfo curEffectInfo = getCurEffectInfo(filter);
                for (String key : curEffectInfo.timeListParam.keySet()) {
                    if (key.equals("strength")) {
                        // The time-list value is truncated to an int before it is stored and
                        // uploaded as the shader uniform.
                        glassBlurFilter.strength = (int)curEffectInfo.getParamAtTimeList("strength", time);
                        glassBlurFilter.setInteger(glassBlurFilter.strengthLocation, glassBlurFilter.strength);
                    }
                }
            }
            // A DirectOutputFilter keeps the texture onDraw returned; for every other filter the
            // chain continues from this step's frame buffer texture.
            srcTexId = filter.onDraw(srcTexId, GlUtils.CUBE_BUFFER, GlUtils.TEXTURE_BUFFER);
            if (!(filter instanceof DirectOutputFilter)) {
                srcTexId = effectFrameBuffers[index].getTexture();
            }
            GlUtils.checkGlError(TAG);
        }
        return srcTexId;
    }

    public void initEffect() {
        if (oriFilterList == null) {
            oriFilterList = new ArrayList<>();
        }
        // Both lists are cleared first, so calling initEffect again rebuilds the chain instead of
        // appending to it.
        oriFilterList.clear();
        filterEffectList.clear();

        for (AnimateTemplate.EffectInfo effectInfo : animateParam.effectList) {
            GpuFilter filter = null;
            // Effect names not listed here create no filter and are left out of filterEffectList
            // too, keeping the index pairing described on the field above.
            if (effectInfo.name.equals("DownFast")) {
                filter = new ShakeDownFilter(App.appContext);
            } else if (effectInfo.name.equals("HeartBeat")) {
                filter = new HeartBeatFilter();
            } else if (effectInfo.name.equals("HeartBeat2")) {
                filter = new JyHeartBeatFilter();
            } else if (effectInfo.name.equals("Wobble")) {
                filter = new WobbleFilter();
            } else if (effectInfo.name.equals("BlindWhite")) {
                filter = new BlingFilter();
            } else if (effectInfo.name.equals("GaussianBlur")) {
                filter = new GaussianBlurFilter();
            } else if (effectInfo.name.equals("MNEPulse")) {
                filter = new PulseFilter(App.appContext);
            } else if (effectInfo.name.equals("UpSlight")) {
                filter = new FxEffectFilter();
            } else if (effectInfo.name.equals("FunimateFlashBeat")) {
                filter = new FlashBeatFilter();
            } else if (effectInfo.name.equals("DirectionBlur135")) {
                filter = new DirectionalBlurFilter();
            } else if (effectInfo.name.equals("BlurryToSharp")) {
                filter = new BlurryToSharpFilter();
            } else if (effectInfo.name.equals("GlassBlur")) {
                filter = new GlassBlurFilter();
            }
            // Each created filter is initialised and sized to width by height before its
            // parameters from effectParams are applied.
            if (filter != null) {
                oriFilterList.add(filter);
                filterEffectList.add(effectInfo);
                filter.ifNeedInit();
                filter.onOutputSizeChanged(width, height);
                //init param
                filter.setParamsWithParamMap(effectInfo.effectParams);
            }
        }
    }

    public void release() {
        // Destroys each filter created by initEffect, then releases both frame buffers and drops
        // the array.
        if (oriFilterList != null && oriFilterList.size() > 0) {
            for (GpuFilter filter : oriFilterList) {
                filter.destroy();
            }
        }
        if (effectFrameBuffers != null && effectFrameBuffers.length > 1) {
            if (effectFrameBuffers[0] != null) {
                effectFrameBuffers[0].release();
            }
            if (effectFrameBuffers[1] != null) {
                effectFrameBuffers[1].release();
            }
            // After this, drawEffect allocates a new array and new buffers if it is called again.
            effectFrameBuffers = null;
        }
    }

}
