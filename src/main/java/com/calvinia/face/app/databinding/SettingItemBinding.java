/*
 * Binds the setting_item layout, a ConstraintLayout root with an icon, a title and a value text.
 * inflate creates the root, attaches it if asked, and hands it to bind. bind looks up icon_image,
 * title_text and value_text by id and stores them.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class SettingItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppUITextView titleText;

  @NonNull
  public final AppUITextView valueText;

  /**
   * titleText and valueText are both AppUITextView, so swapping these arguments compiles yet puts
   * each text in the other's field.
   */
  public SettingItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconImage,
      @NonNull AppUITextView titleText, @NonNull AppUITextView valueText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingItemBinding bind(@NonNull View rootView) {
    // The root must be a ConstraintLayout for the cast to succeed.
    return new SettingItemBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.icon_image), rootView.findViewById(R.id.title_text), rootView.findViewById(R.id.value_text));
  }
}
