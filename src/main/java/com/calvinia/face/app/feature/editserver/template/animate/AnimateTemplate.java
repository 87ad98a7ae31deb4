/*
 * Holds the data model of an animate template as Jackson reads it: frame rate, total time and one
 * parameter block for each animated layer. Each block carries optional effect, text, mask and move
 * data. EffectInfo and MoveInfo store keyframes as [time, value] pairs and turn them into a value
 * at any time by interpolating linearly inside the matching segment. AnimateRenderer uses
 * MoveInfo.getScaleAtTime with time in seconds to scale animate image layers.
 */
package com.calvinia.face.app.feature.editserver.template.animate;

import photo.project.template.Template;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import app.data.BitmapUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

/**
 * 动画模版
 */
public class AnimateTemplate extends Template implements Serializable {

    public int id;

    @JsonProperty("fr")
    public float frameRate = 1f;
    @JsonProperty("tt")
    public float totalTime;

    @JsonProperty("aps")
    public List<AnimateParam> animateParams;

    /**
     * The type codes are plain int constants; with SOURCE retention the annotation itself is gone
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimateType {
        int MIX_PORTRAIT = 7;
        int PORTRAIT = 8;
        int ANIMATE_IMAGE = 9;
        int ANIMATE_TEXT = 10;
        int CAMERA_POS = 11;
        int SEQ_FRAME = 6;
        int VIDEO = 5;
        int SOURCE_TEX = 12;
    }

    public static class AnimateParam implements Serializable {

        public int artId = 0;
        public int intensity = 1;

        public int mixId = 0;
        public int userSrcMixId = 0;

        public int scaleType = -1;
        @JsonProperty("tf")
        public int totalFrame;
        @JsonProperty("start")
        public float startTime;
        @JsonProperty("aliveEnd")
        public float aliveEndTime;
        @JsonProperty("end")
        public float endTime;
        public List<EffectInfo> effectList;
        public boolean isBlurHuman = false;
        public boolean isMorphLayer = false;// 是否是变形层
        public boolean isShakeLayer = false;

        public TextInfo textInfo;
        public MaskInfo maskInfo;
        public MoveInfo moveInfo;
        public String mask;
    }

    public static class EffectInfo implements Serializable {
        @JsonProperty("start")
        public float startTime;
        @JsonProperty("end")
        public float endTime;

        public String name;
        public HashMap<String, List<List<Float>>> timeListParam; // 参数名 -> [时间, 值] 关键帧列表，按段线性插值
        public HashMap<String, Float> effectParams;

        @JsonIgnore
        public boolean inTime(float t) {
            return t >= startTime && t <= endTime;
        }

        /**
         * Walks adjacent keyframe pairs and interpolates in the first segment whose times contain
         * t; with [[0,0],[2,10]] and t = 1 it returns 5. An unknown name, a list with fewer than
         * two keyframes, or a t outside every segment returns 0. At a shared boundary time the
         * earlier segment wins.
         */
        public float getParamAtTimeList(String quePName, float t) {
            List<List<Float>> queList = timeListParam.get(quePName);
            if (queList == null) return 0;
            for (int i = 0; i < queList.size() - 1; i++) {
                List<Float> f1 = queList.get(i);
                List<Float> f2 = queList.get(i + 1);

                float x1 = f1.get(0);
                float x2 = f2.get(0);
                float y1 = f1.get(1);
                float y2 = f2.get(1);

                if (t >= x1 && t <= x2) {
                    return BitmapUtils.mapRange(t, x1, x2, y1, y2);
                }
            }
            return 0;
        }
    }

    public static class TextInfo implements Serializable {
        public String text;
        public String typeface;
        public int textSize;
        public float textSpacing;
        public String textColorHexString;
    }

    public static class MaskInfo implements Serializable {
        public float startTime;
        public float endTime;

        public int totalFrame;

        @JsonIgnore
        public boolean inTime(float t) {
            return t >= startTime && t <= endTime;
        }
    }

    public static class MoveInfo implements Serializable {
        public List<List<Float>> scaleInfo;
        public List<List<Float>> translateInfo;

        @JsonIgnore
        public float getScaleAtTime(float t) {
            if (scaleInfo == null) return 1f;
            for (int i = 0; i < scaleInfo.size() - 1; i++) {
                List<Float> f1 = scaleInfo.get(i);
                List<Float> f2 = scaleInfo.get(i + 1);

                float x1 = f1.get(0);
                float x2 = f2.get(0);
                float y1 = f1.get(1);
                float y2 = f2.get(1);

                if (t >= x1 && t <= x2) {
                    return BitmapUtils.mapRange(t, x1, x2, y1, y2);
                }
            }
            return 1f;
        }
    }

}
