/*
 * Holds a RelativeLayout root, a TextView and an inner RelativeLayout exactly as the caller passes
 * them. With no inflate or bind here, the caller must locate every view itself.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityTest1Binding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final RelativeLayout relativeLayout;

  public ActivityTest1Binding(@NonNull RelativeLayout rootView, @NonNull TextView textView,
      @NonNull RelativeLayout relativeLayout) {
    this.rootView = rootView;
    this.textView = textView;
    this.relativeLayout = relativeLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
