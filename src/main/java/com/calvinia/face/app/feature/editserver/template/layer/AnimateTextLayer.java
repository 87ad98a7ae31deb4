/*
 * Renders a line of text into a bitmap sized to the layer rect and later serves it as a GL texture
 * during the layer's time window. init copies the text, style and timing from a template entry and
 * clears image. changeText draws the bitmap and hands it to the base layer's image storage.
 * loadTexture then decodes that stored image once and caches the texture id.
 */
package com.calvinia.face.app.feature.editserver.template.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.calvinia.face.app.feature.editserver.template.TemplateProject;
import com.calvinia.face.app.feature.editserver.template.animate.AnimateTemplate;

import app.util.FloatRect;
import app.data.BitmapUtils;
import photo.project.Project;
import app.layer.Layer;
import photo.project.template.TemplateLayer;
import com.fasterxml.jackson.annotation.JsonIgnore;
import app.model.gl.GlUtils;

public class AnimateTextLayer extends Layer {
    public static final transient long US_RATIO = 1_000_000L;
    public String text = "Who are you really?";
    public FloatRect rect;
    public int textSize = 66;
    public int color = Color.WHITE;
    @JsonIgnore
    public transient Paint paint;
    @JsonIgnore
    public transient Bitmap textBitmap;
    @JsonIgnore
    public transient FloatRect rect1 = new FloatRect(60f, 0f, 900f, 400f);
    @JsonIgnore
    public transient FloatRect rect2 = new FloatRect(60f, 0f, 900f, 400f);

    public long startTime;
    public long endTime;
    public float textSpacing;
    public String typeface;

    @JsonIgnore
    public long projectId;

    public void init(TemplateProject aTemplateProject, AnimateTemplate aTemplate, int layerIdx, Project project) {
        projectId = project.id;

        AnimateTemplate.AnimateParam animateParam = aTemplate.animateParams.get(layerIdx);
        AnimateTemplate.TextInfo textInfo = animateParam.textInfo;
        TemplateLayer templateLayer = aTemplate.templateLayers.get(layerIdx);

        startTime = (long) (animateParam.startTime * US_RATIO);
        endTime = (long) (animateParam.endTime * US_RATIO);
        textSize = textInfo.textSize;
        text = textInfo.text;
        rect = new FloatRect(templateLayer.rect);
        // Color.parseColor throws IllegalArgumentException when the string is not a recognised
        // colour format.
        color = Color.parseColor(textInfo.textColorHexString);
        textSpacing = textInfo.textSpacing;
        typeface = textInfo.typeface;

        image = "";
    }

    public void changeText(String text, boolean needSetImage) {
        // A fresh Paint is built on each call, so changes to typeface, color, textSize or
        // textSpacing take effect the next time the text changes.
        paint = new Paint();

        setTypeface(typeface);

        paint.setColor(color);
        paint.setTextSize(textSize);

        paint.setLetterSpacing(textSpacing);
        BitmapUtils.recycleBitmap(textBitmap);

        this.text = text;

        float width = paint.measureText(text);

        // Centres the text horizontally: a rect 840 wide and text measuring 400 give a left margin
        // of 220. The baseline sits at half the rect height, so the glyphs sit above the vertical
        // centre.
        float margin = (rect.width - width) / 2;
        textBitmap = Bitmap.createBitmap(rect.wInt(), rect.hInt(), Bitmap.Config.ARGB_8888);
        new Canvas(textBitmap).drawText(text, margin, rect.height / 2.0f, paint);
        init(rect);
        // needSetImage chooses changeCacheImage over changeImage; both receive the new bitmap and
        // projectId.
        if (needSetImage) {
            changeCacheImage(textBitmap, projectId);
        } else {
            changeImage(textBitmap, projectId);
        }
    }

    private void setTypeface(String typefaceName) {
        // typefaceName must not be null, since a switch on a null String throws
        // NullPointerException; any unmatched name falls back to Typeface.DEFAULT.
        switch (typefaceName) {
            case "SERIF":
                paint.setTypeface(Typeface.SERIF);
                break;
            case "DEFAULT_BOLD":
                paint.setTypeface(Typeface.DEFAULT_BOLD);
                break;
            default:
                paint.setTypeface(Typeface.DEFAULT);
                break;
        }
    }

    @JsonIgnore
    public int loadTexture(long time) {
        // Visible for start <= time < end in microseconds; outside that window -1 is returned.
        long albumTime = time - startTime;
        if (albumTime < 0) {
            return -1;
        }
        if (albumTime >= (endTime - startTime)) {
            return -1;
        }
        // The texture is created once from the file at the layer's image path and reused on later
        // calls while textureId stays set.
        if (textureId == -1) {
            textBitmap = BitmapFactory.decodeFile(getImagePathAbs(projectId));
            if (textBitmap == null) {
                return -1;
            }
            textureId = GlUtils.createTexture(textBitmap);
        }
        return textureId;
    }
}
