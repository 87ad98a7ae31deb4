/*
 * A RecyclerView view holder whose single protected constructor hands the superclass a null item
 * view.
 */
package com.calvinia.face.app.dialog;

import androidx.recyclerview.widget.RecyclerView;

public class FailToRestoreDialog$TextViewPagerAdapter$ViewHolder extends RecyclerView.ViewHolder {

    protected FailToRestoreDialog$TextViewPagerAdapter$ViewHolder() {
        super(null);
    }
}
