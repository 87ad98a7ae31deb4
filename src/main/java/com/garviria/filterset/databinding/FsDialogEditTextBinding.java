/*
 * Holds the views of the text input dialog so code can reach them without lookups. The constructor
 * takes each view already found, and getRoot returns the RelativeLayout that contains them.
 */
package com.garviria.filterset.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for the text input dialog: cancel, title, done and the text field.
 */
public final class FsDialogEditTextBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final TextView tvCancel;
  @NonNull
  public final TextView tvContent;
  @NonNull
  public final TextView tvDone;
  @NonNull
  public final EditText tvEditing;

  /**
   * Every argument is marked non-null, and the final fields never change after this assignment.
   */
  public FsDialogEditTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvContent, @NonNull TextView tvDone, @NonNull EditText tvEditing) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvContent = tvContent;
    this.tvDone = tvDone;
    this.tvEditing = tvEditing;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
