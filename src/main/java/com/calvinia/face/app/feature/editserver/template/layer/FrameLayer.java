/*
 * Plays a numbered sequence of frame images from a template folder as a looping layer. init takes
 * the geometry, blend and image name from the template entry once. getFrame maps a playback time
 * to a 1-based frame number, and getFrameImagePath turns that number into a file path. loadTexture
 * swaps the GL texture only when the frame number changes.
 */
package com.calvinia.face.app.feature.editserver.template.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvinia.face.app.feature.editserver.template.animate.AnimateHelper;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

import app.util.FloatRect;
import app.layer.Layer;
import photo.project.template.TemplateLayer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import app.model.gl.GlUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class FrameLayer extends Layer implements Serializable {
    @JsonIgnore
    public static final long US_RATIO = 1_000_000L;
    @JsonIgnore
    public int curFrame = -1;
    public AnimateTemplate.AnimateParam animateParam;
    public AnimateTemplate animateTemplate;
    public String templateName;

    @JsonIgnore
    public void init(AnimateTemplate aTemplate, int imgIdx) {
        if (!isInitialized) {
            animateTemplate = aTemplate;
            animateParam = aTemplate.animateParams.get(imgIdx);

            TemplateLayer templateLayer = aTemplate.templateLayers.get(imgIdx);
            int width = aTemplate.width;
            int height = aTemplate.height;
            float[] vertexCoords = templateLayer.rect.clone();
            vertexCoords[0] = vertexCoords[0] * width / aTemplate.width;
            vertexCoords[1] = vertexCoords[1] * height / aTemplate.height;
            vertexCoords[2] = width * vertexCoords[2] / aTemplate.width;
            vertexCoords[3] = height * vertexCoords[3] / aTemplate.height;
            init(new FloatRect(vertexCoords[0], vertexCoords[1], vertexCoords[2], vertexCoords[3]));

            // The blend is taken from the template only when blendType is above 1; otherwise the
            // layer keeps its current blend.
            if (templateLayer.blendType > 1) {
                blend = templateLayer.getBlend();
            }

            image = templateLayer.image;
        }

        // Here width and height are the layer fields, because the locals above are scoped to the
        // if block; the origin size is set only once.
        if (originWidth == 0) {
            originWidth = width;
        }
        if (originHeight == 0) {
            originHeight = height;
        }
    }

    public int getFrame(long time) {
        if (animateParam == null) {
            return -1;
        }
        // 相对于模版片段的起始时间
        long albumTime = time - (long) (animateParam.startTime * US_RATIO);
        if (albumTime < 0) {
            return -1;
        }
        // A time exactly at the end of the segment is still shown, because the test uses > rather
        // than >=.
        if (albumTime > (long) ((animateParam.endTime - animateParam.startTime) * US_RATIO)) {
            return -1;
        }
        int totalFrame = animateParam.totalFrame;
        long totalTime = (long) (totalFrame / animateTemplate.frameRate * US_RATIO);
        // Time loops over the sequence length: 48 frames at 24 fps give totalTime 2_000_000, so an
        // albumTime of 2_500_000 wraps to 500_000, which is 12 frames in and is returned as 13.
        int frame = (int) ((albumTime % totalTime) * 1.0f / totalTime * totalFrame);
        return frame + 1;
    }

    public String getFrameImagePath(long time) {
        String frameImageName = image;
        int frame = getFrame(time);
        if (frame != -1) {
            // For frame 5 and an image named img, the path ends in img/img_05.png; outside the
            // window the bare image name is used.
            frameImageName = image + "/" + image + "_" + new DecimalFormat("00").format(frame) + ".png";
        }
        String templatePath = AnimateHelper.getInstance().getATemplateDir(templateName) + frameImageName;
        return templatePath;
    }

    public int loadTexture(long time) {
        int frame = getFrame(time);
        // curFrame changes only after a successful decode, so a missing file is retried on the
        // next call. A time outside the window releases the texture without loading another.
        if (curFrame != frame) {
            releaseTexture();
            if (frame != -1) {
                Bitmap bmp = BitmapFactory.decodeFile(getFrameImagePath(time));
                if (bmp != null) {
                    textureId = GlUtils.createTexture(bmp);
                    curFrame = frame;
                }
            }
        }
        return textureId;
    }
}
