/*
 * Holds a pair of names and picks one by the language of the default locale.
 */
package com.calvinia.face.app.bean;

import java.util.Locale;

/**
 * A name in English and Chinese, as the configs give them.
 */
public class LocalizedName {
    public String en;
    public String zh;

    /** The Chinese name on a Chinese device when there is one, else the English name. */
    public String show() {
        // Any zh locale matches, zh_CN or zh_TW alike; an empty zh falls back to en, which may
        // itself be null.
        boolean chinese = Locale.getDefault().getLanguage().equals("zh");
        return chinese && zh != null && !zh.isEmpty() ? zh : en;
    }
}
