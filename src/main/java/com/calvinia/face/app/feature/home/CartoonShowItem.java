/*
 * Holds one cartoon style from the config and reads it by display mode. byMode takes the entry at
 * the mode's index and falls back to the first entry when the mode is out of range. The getters
 * turn a missing or empty list into an empty name or a null preview.
 */
package com.calvinia.face.app.feature.home;

import com.calvinia.face.app.bean.LocalizedName;

import java.util.List;

/**
 * A cartoon style shown under a home item: the cartoon group it runs, whether it is for VIP
 * users (isPro 1), and its name and preview for each display mode.
 */
public class CartoonShowItem {

    public int cartoonGroupId;
    public int isPro;
    /** The names by display mode; the first serves a mode without its own. */
    public List<LocalizedName> names;
    /** The preview pictures (bundled assets) by display mode. */
    public List<String> previews;

    private static <T> T byMode(List<T> list, int mode) {
        if (list == null || list.isEmpty()) return null;
        // With two previews, mode 1 gives the second, while mode 5 or mode -1 gives the first.
        return list.get(mode >= 0 && mode < list.size() ? mode : 0);
    }

    public String getShowName(int mode) {
        LocalizedName name = byMode(names, mode);
        return name == null ? "" : name.show();
    }

    public String getPreviewUrl(int mode) {
        String preview = byMode(previews, mode);
        // A preview is a path relative to the bundled assets, so it is prefixed with the asset
        // root.
        return preview == null ? null : HomeToonItem.ASSET_ROOT + preview;
    }
}
