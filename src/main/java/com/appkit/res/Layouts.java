/*
 * Gives five generated R layout ids to callers in com.appkit as constants of this class; each
 * constant equals the id of the same name.
 */
package com.appkit.res;

import com.calvinia.face.app.cn.R;

/**
 * The app's layouts under the names its callers use: each is the generated R value.
 */
public final class Layouts {
    public static final int dialog_version_filter = R.layout.dialog_version_filter;
    public static final int item_event_option = R.layout.item_event_option;
    public static final int item_event_record = R.layout.item_event_record;
    public static final int item_version_filter = R.layout.item_version_filter;
    public static final int item_version_option = R.layout.item_version_option;
}
