/*
 * Binds the layout_hair_group layout, whose RelativeLayout root carries one bold title text.
 * inflate builds the root and adds it to a parent only when asked. bind then finds title_text and
 * stores it with the root.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUIBoldTextView;

public final class LayoutHairGroupBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppUIBoldTextView titleText;

  public LayoutHairGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull AppUIBoldTextView titleText) {
    this.rootView = rootView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHairGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHairGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_hair_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHairGroupBinding bind(@NonNull View rootView) {
    // If the root passed in is not a RelativeLayout, the cast throws ClassCastException.
    return new LayoutHairGroupBinding((RelativeLayout) rootView, rootView.findViewById(R.id.title_text));
  }
}
