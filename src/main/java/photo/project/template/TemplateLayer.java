/*
 * Plain serializable data of one template layer. getBlend turns the stored blend number into a
 * Blend, and getImagePath finds the layer's picture under the folder it is given.
 */
package photo.project.template;

import java.io.File;
import java.io.Serializable;

import prilaren.com.pack.bean.Blend;

/**
 * One layer of a template: its type (1 sticker, 2 text, 3 doodle, 4 brush), its picture file,
 * its rect (x, y, width, height in design units), the four corners of a tilted layer as "{x, y}"
 * strings (pppp), its flips, rotation, opacity, blend type and the text settings of a text layer.
 */
public class TemplateLayer implements Serializable {
    public int type;
    public String image;
    /**
     * Starts as four zeros, so a layer whose config gives no rect sits at the origin with no size.
     */
    public float[] rect = new float[4];
    public String[] pppp;
    public boolean isHFlip;
    public boolean isVFlip;
    public float rotation;
    /**
     * Opacity from 0 to 1; a layer whose config leaves it out stays fully opaque.
     */
    public float alpha = 1f;
    /** 0 or 1 normal, 2 screen, 3 colour dodge, 4 linear dodge. */
    public int blendType;
    public boolean showPlus;
    public float sprOffsetX;
    public float sprOffsetY;
    public TemplateTextExtra extra;

    public Blend getBlend() {
        // 0, 1 and every unknown number fall to the default, so a blendType of 7 draws as
        // Blend.original, just like 0.
        switch (blendType) {
            case 2:
                return Blend.screen;
            case 3:
                return Blend.colorDoge;
            case 4:
                return Blend.lineDoge;
            default:
                return Blend.original;
        }
    }

    /** The layer's picture in the template's folder. */
    public String getImagePath(String basePath) {
        // Joins with the platform separator: base "/t/a" and image "b.png" give "/t/a/b.png".
        return basePath + File.separator + image;
    }

    /** How a text layer's text looks: colours as #RRGGBB, sizes and offsets in template units. */
    public static class TemplateTextExtra implements Serializable {
        public String text;
        /** 0 left, 1 centre, 2 right. */
        public int textAlignment;
        public String fontName;
        public String textColorHexString;
        public String textTextureName;
        public float strokeWidth;
        public String strokeColorHexString;
        public float shadowOffset;
        public float shadowRadius;
        public float shadowOpacity;
        /** A fraction of a full turn. */
        public float shadowAngle;
        public String shadowColorHexString;
        public String backgroundColorHexString;
        public float backgroundAlpha;
        public float lineSpacing;
    }
}
