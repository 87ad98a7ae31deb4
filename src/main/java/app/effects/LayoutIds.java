/*
 * Re-exports ten R.layout ids as static final ints, so code in app.effects can name these layouts
 * without using the generated R class. Each constant holds the same value as its R field; nothing
 * is computed or mapped.
 */
package app.effects;

import com.calvinia.face.app.cn.R;

/**
 * The app's layouts under the names its callers use: each is the generated R value.
 */
public final class LayoutIds {
    public static final int fs_dialog_edit_text = R.layout.fs_dialog_edit_text;
    public static final int fs_item_exposure_list = R.layout.fs_item_exposure_list;
    public static final int fs_item_glitch_list = R.layout.fs_item_glitch_list;
    public static final int fs_item_module_art_list = R.layout.fs_item_module_art_list;
    public static final int fs_item_module_blend_list = R.layout.fs_item_module_blend_list;
    public static final int fs_item_module_filter = R.layout.fs_item_module_filter;
    public static final int fs_item_watercolor_list = R.layout.fs_item_watercolor_list;
    public static final int fs_layout_seek_bar = R.layout.fs_layout_seek_bar;
    public static final int fs_view_edit_rgb_hex = R.layout.fs_view_edit_rgb_hex;
    public static final int fs_view_hsv_picker = R.layout.fs_view_hsv_picker;
}
