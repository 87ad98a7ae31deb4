/*
 * Layer subclass holding text styling: font, colors, outline, shadow, background, spacing and
 * alignment. initExtra copies a template's text settings into these fields, converting alignment
 * codes, hex colors and scaled values. init sizes the layer either through the base template path
 * or, on the first call only, by fitting its own aspect ratio to the screen.
 */
package app.layer;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import app.util.FloatRect;

import com.fasterxml.jackson.annotation.JsonIgnore;

import photo.project.template.TemplateLayer;

public class TextLayer extends Layer {

    public boolean importFontFromLocal;

    public String importFontLocalPath;

    //轮廓
    public float outlineSize = 0;
    public int outlineColor = 0xffffffff;
    //文字颜色
    public int color = 0xffffffff;
    //渐变颜色
    public int textColorMode = 0;//1 渐变色 2 纹理
    public String footerImageName;
    public String headerImageName;
    public String wordartName;
    public String bottomImageName;
    //不透明度
    public int textColorAlpha = 255;
    //阴影

    public float shadowX;
    public float shadowY;
    public int shadowColor = 0xff000000;
    public double shadowOpacity = 136.0;
    public float shadowRadius;
    public float shadowBlur;//阴影模糊半径
    //背景框颜色
    public int backgroundColor = 0;

    /**
     * Texture name used when textColorMode is 1 or 2; initExtra leaves it unchanged in mode 0.
     */
    public String textColorImg = "";

    public String textFont;

    public String text;

    /**
     * Holds an android.view.Gravity constant; initExtra sets it to LEFT, CENTER or RIGHT.
     */
    public int gravity;

    public float lineSpacingMult = 1;

    public float letterSpacing = 0;

    @JsonIgnore
    public String currentImagePath;

    public TextLayer() {

    }

    /**
     * Overwrites the text styling from a template extra. The text color string is parsed with no
     * empty check, so it must be a valid color, while empty stroke, shadow and background strings
     * fall back to white, opaque black and transparent.
     */
    @JsonIgnore
    public void initExtra(TemplateLayer.TemplateTextExtra extra) {
        text = extra.text;
        // Alignment code 0 maps to LEFT, 2 to RIGHT, and 1 or any other value to CENTER.
        switch (extra.textAlignment) {
            case 2:
                gravity = Gravity.RIGHT;
                break;
            case 0:
                gravity = Gravity.LEFT;
                break;
            case 1:
            default:
                gravity = Gravity.CENTER;
                break;
        }
        textFont = extra.fontName;
        this.color = Color.parseColor(extra.textColorHexString);

        //纹理优先
        if (extra.textTextureName != null&&extra.textTextureName.contains("grad")) {
            textColorMode = 1;
            textColorImg = extra.textTextureName;
            this.color = 0xffffffff;
        } else if (extra.textTextureName != null&&extra.textTextureName.contains("text")) {
            textColorMode = 2;
            textColorImg = extra.textTextureName;
            this.color = 0xffffffff;

        } else {
            textColorMode = 0;
        }
        // Example: strokeWidth 0.2 gives 0.2 * 30 / 4 = 1.5.
        outlineSize = extra.strokeWidth * 30 / 4.0f;
        if (TextUtils.isEmpty(extra.strokeColorHexString)) {
            outlineColor = 0xffffffff;
        } else {
            outlineColor = Color.parseColor(extra.strokeColorHexString);
        }
        // The template's shadowOffset feeds shadowRadius (times 5) and its shadowRadius feeds
        // shadowBlur (0.2 plus ten times it), e.g. 0.5 gives a blur of 5.2.
        shadowRadius = extra.shadowOffset * 5;
        shadowBlur = 0.2f + extra.shadowRadius * 10;
        // Opacity fraction scaled by 255, e.g. 0.5 gives 127.5.
        shadowOpacity = 255.0 * extra.shadowOpacity;
        // shadowAngle is treated as a fraction of a full turn and the offset has length 10: angle
        // 0.25 gives 90 degrees, so shadowX is about 0 and shadowY is 10.
        shadowX = (float) (10 * Math.cos(360.0 * extra.shadowAngle * Math.PI / 180));
        shadowY = (float) (10 * Math.sin(360.0 * extra.shadowAngle * Math.PI / 180));
        if (TextUtils.isEmpty(extra.shadowColorHexString)) {
            shadowColor = 0xff000000;
        } else {
            shadowColor = Color.parseColor(extra.shadowColorHexString);
        }
        if (TextUtils.isEmpty(extra.backgroundColorHexString)) {
            backgroundColor = 0x00000000;
        } else {
            // Keeps the parsed RGB and replaces the alpha byte with backgroundAlpha * 255
            // truncated, e.g. 0.5 gives 127 (0x7F).
            backgroundColor = Color.parseColor(extra.backgroundColorHexString) & 0x00ffffff | (((int) (extra.backgroundAlpha * 255.0)) << 24);
        }
        // Template lineSpacing is added to the base multiplier 1, e.g. 0.2 gives 1.2.
        lineSpacingMult = 1 + extra.lineSpacing;
        letterSpacing = 0;
        textColorAlpha = 255;
    }

    public TextLayer(long projectId, String name) {
        super(projectId, name);
    }

    /**
     * With template true, delegates to the base init with null and -1. Otherwise it fits the
     * current width/height ratio into the screen size through BitmapUtils.fitRect, and stores the
     * truncated result as both current and original size.
     */
    @JsonIgnore
    public void init(float screenWidth, float screenHeight, boolean template) {
        if (template) {
            super.init(screenWidth, screenHeight, null, -1);
        } else {
            if (!isInitialized) {
                isInitialized = true;
                FloatRect rect = app.data.BitmapUtils.fitRect(screenWidth, screenHeight,
                        width * 1.0f / height);
                width = (int) rect.width;
                height = (int) rect.height;
                originWidth = (int) rect.width;
                originHeight = (int) rect.height;
            }
        }
    }


}
