/*
 * Holds one style's server fields, and turns its name and preview into display text and a full
 * asset path.
 */
package com.calvinia.face.app.bean;

import com.calvinia.face.app.feature.home.HomeToonItem;

/**
 * A cartoon style offered in the "+" editor: its name, its preview (a bundled asset), whether it
 * is for VIP users (isPro 1), and what the processing server is asked for (cartoonType, backType)
 * with the cartoon group it runs.
 */
public class ServerCartoonShowItem {
    public LocalizedName name;
    public String preview;
    public int isPro;
    public int cartoonType;
    public int backType;
    public int cartoonGroupId;

    public String getShowName() {
        // Returns an empty string, not null, when no name was given.
        return name == null ? "" : name.show();
    }

    public String getPreviewUrl() {
        // Joins ASSET_ROOT and preview as plain strings, so no separator is added; a null preview
        // stays null.
        return preview == null ? null : HomeToonItem.ASSET_ROOT + preview;
    }
}
