/*
 * Moves a crop window across a face-cropped image over time, as a camera pan expressed through
 * texture coordinates. The template init reads normalized start and end camera centres and the
 * timing. A FaceCropData init then converts those centres into start and end coordinate sets, so
 * it must run after the template init. loadTexture records the current time, and getCoord
 * interpolates between the two sets for that time, holding the end set until aliveEndTime.
 */
package com.calvinia.face.app.feature.editserver.template.layer;

import android.graphics.PointF;
import android.graphics.Rect;

import com.calvinia.face.app.feature.album.facerecognition.FaceCropData;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

import app.data.BitmapUtils;
import photo.project.Project;
import app.layer.Layer;
import photo.project.template.TemplateLayer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import app.model.gl.GlUtils;

import java.nio.FloatBuffer;
import java.util.Locale;

public class CameraPosLayer extends Layer {
    public static final String TAG = "CameraPosLayer";
    public long startTime;
    public long endTime;
    /**
     * Last time the layer stays on screen; between endTime and this value the final camera
     * position is held.
     */
    public long aliveEndTime;
    public int viewportHeight;
    public int viewportWidth;
    public int cropWidth;
    public int cropHeight;
    public PointF from;
    public PointF to;
    public FloatBuffer crd;
    public float[] crdStart;
    public float[] crdend;
    public long currTime;
    /**
     * True when the pan starts at time 0, in which case the start position shows the whole image
     * instead of a crop.
     */
    public boolean first;

    @JsonIgnore
    public transient FloatBuffer positions;

    @Override
    public void destroy() {
        if (blendFilter != null) {
            blendFilter.release();
            blendFilter = null;
        }
    }

    public void init(Project project, FaceCropData faceCropData) {
        viewportWidth = project.width;
        viewportHeight = project.height;

        width = faceCropData.width;
        height = faceCropData.height;
        // The crop is the image minus cropEdge on every side: width 1000 with cropEdge 100 gives
        // cropWidth 800.
        cropWidth = faceCropData.width - faceCropData.cropEdge * 2;
        cropHeight = faceCropData.height - faceCropData.cropEdge * 2;
        crdStart = new float[8];
        crdend = new float[8];
        initCameraPos(from, crdStart);
        initCameraPos(to, crdend);
    }

    public void init(FaceCropData faceCropData) {
        width = faceCropData.width;
        height = faceCropData.height;
        cropWidth = faceCropData.width - faceCropData.cropEdge * 2;
        cropHeight = faceCropData.height - faceCropData.cropEdge * 2;

        crdStart = new float[8];
        crdend = new float[8];
        first = startTime == 0;
        if (first) {
            // Full-image coordinates in the same vertex order initCameraPos writes: left-bottom,
            // right-bottom, left-top, right-top.
            crdStart = new float[]{
                    0, 1.0f,
                    1.0f, 1.0f,
                    0, 0,
                    1.0f, 0
            };
        } else {
            initCameraPos(from, crdStart);
        }
        initCameraPos(to, crdend);
    }

    @Override
    public FloatBuffer getPos1(float scaleX, float scaleY, float rotation) {
        return null;
    }

    @Override
    public FloatBuffer getCoord() {
        float[] crdFinal = calcCrd();
        if (crd == null) {
            crd = GlUtils.createFloatBuffer(crdFinal);
        } else {
            // The buffer is reused; put leaves its position at the end, so it is rewound to 0 for
            // the next reader.
            crd.put(crdFinal).position(0);
        }
        return crd;
    }

    private float[] calcCrd() {
        // Past endTime but still alive, the end coordinates are returned as they are, without
        // interpolation.
        if (currTime > endTime && currTime <= aliveEndTime) {
            return crdend;
        }
        float[] crd = new float[8];
        // Linear progress through the pan: startTime 1 s, endTime 3 s and currTime 2 s give 0.5,
        // so a left edge moving from 0 to 0.2 is at 0.1.
        float currProcess = (float) (currTime - startTime) / (endTime - startTime);
        int frame = (int) (currTime / (1_000_000 * 1.0f / 24));
        // These windows are absolute playback times, not times relative to startTime. From 1.9 s
        // to 2.3 s the progress is eased through smoothStep, while the 2.5 s to 2.55 s window and
        // all other times use it linearly.
        if (currTime >= 1.9 * 1_000_000 && currTime <= 2.3 * 1_000_000) {
            crd[0] = crd[4] = interpolateStep4(0, currProcess);
            crd[1] = crd[3] = interpolateStep4(1, currProcess);
            crd[5] = crd[7] = interpolateStep4(5, currProcess);
            crd[2] = crd[6] = interpolateStep4(2, currProcess);
        } else if (currTime >= 2.5 * 1_000_000 && currTime <= 2.55 * 1_000_000) {
            crd[0] = crd[4] = interpolateStep5(0, currProcess);
            crd[1] = crd[3] = interpolateStep5(1, currProcess);
            crd[5] = crd[7] = interpolateStep5(5, currProcess);
            crd[2] = crd[6] = interpolateStep5(2, currProcess);
        }else {
            crd[0] = crd[4] = interpolate(0, currProcess);
            crd[1] = crd[3] = interpolate(1, currProcess);
            crd[5] = crd[7] = interpolate(5, currProcess);
            crd[2] = crd[6] = interpolate(2, currProcess);
        }

        String debugStr0 = String.format(Locale.US, "帧=%03d,时间=%d, %.2f", frame, currTime, currProcess);
        String debugStr = String.format(Locale.US, "(%.2f,%.2f)-(%.2f,%.2f)", crd[0], crd[1], crd[6], crd[7]);
        return crd;
    }

    private float interpolateStep4(int idx, float currProcess) {
        // The eased value is inverted before use, then blended between the start and end
        // coordinates the same way as the linear case.
        currProcess = (float) (1.0 - BitmapUtils.smoothStep(0, 1, 0, 0.5f, 1, 0.5f, 1, 0, currProcess));
        return crdStart[idx] + (crdend[idx] - crdStart[idx]) * currProcess;
    }

    private float interpolateStep5(int idx, float currProcess) {
        return crdStart[idx] + (crdend[idx] - crdStart[idx]) * currProcess;
    }

    private float interpolate(int idx, float currProcess) {
        return crdStart[idx] + (crdend[idx] - crdStart[idx]) * currProcess;
    }

    private void initCameraPos(PointF camera, float[] crd) {
        // 计算图景相机的位置
        Rect videoRect = new Rect();
        // Worked case with a 1000 x 800 image and an 800 x 600 crop: camera (0.2, 0.5) centres at
        // (200, 400), giving rect (-200, 100, 600, 700). The left overflow shifts it by 200 to (0,
        // 100, 800, 700).
        int x = (int) (camera.x * width);
        int y = (int) (camera.y * height);
        int hw = (int) (cropWidth * 0.5f);
        int hh = (int) (cropHeight * 0.5f);
        videoRect.set(x - hw, y - hh, x + hw, y + hh);

        int offx = 0;
        int offy = 0;
        // Each axis corrects one overflowing side, which brings the crop fully inside the image
        // when the crop is no larger than the image.
        if (videoRect.left < 0) {
            offx = -videoRect.left;
        } else if (videoRect.right > width) {
            offx = width - videoRect.right;
        }

        if (videoRect.top < 0) {
            offy = -videoRect.top;
        } else if (videoRect.bottom > height) {
            offy = height - videoRect.bottom;
        }

        videoRect.offset(offx, offy);

        // Pixel edges become 0..1 texture coordinates; the example above gives left 0, bottom
        // 0.875, top 0.125 and right 0.8.
        crd[0] = crd[4] = (videoRect.left) * 1.0f / width;
        crd[1] = crd[3] = (videoRect.bottom) * 1.0f / height;
        crd[5] = crd[7] = (videoRect.top) * 1.0f / height;
        crd[2] = crd[6] = (videoRect.right) * 1.0f / width;
    }

    public int loadTexture(long time) {
        // Both ends of this window are inclusive, and aliveEndTime rather than endTime closes it.
        if (time < startTime || time > aliveEndTime) {
            return -1;
        }
        // getCoord works from this stored time, so loadTexture must be called before each getCoord
        // for the coordinates to follow playback.
        this.currTime = time;
        return textureId;
    }

    public void init(Project project, TemplateLayer templateLayer, AnimateTemplate aTemplate, int layerIdx) {
        AnimateTemplate.AnimateParam animateParam = aTemplate.animateParams.get(layerIdx);
        viewportWidth = project.width;
        viewportHeight = project.height;
        float[] rect = templateLayer.rect;
        from = new PointF(rect[0], rect[1]);
        to = new PointF(rect[2], rect[3]);
        startTime = (long) (animateParam.startTime * 1_000_000);
        endTime = (long) (animateParam.endTime * 1_000_000);
        aliveEndTime = (long) (animateParam.aliveEndTime * 1_000_000);
        // A template that gives no aliveEndTime ends the layer exactly at endTime.
        if (aliveEndTime == 0) {
            aliveEndTime = endTime;
        }
    }
}
