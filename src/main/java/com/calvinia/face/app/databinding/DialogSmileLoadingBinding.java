/*
 * Binds the dialog_smile_loading layout. inflate builds the tree and may attach it to a parent,
 * then bind fetches an image and two text views by id and stores them beside the RelativeLayout
 * root.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.view.AppUITextView;

public final class DialogSmileLoadingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppUITextView appUITextView;

  @NonNull
  public final AppUITextView appUITextView2;

  public DialogSmileLoadingBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull AppUITextView appUITextView,
      @NonNull AppUITextView appUITextView2) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.appUITextView = appUITextView;
    this.appUITextView2 = appUITextView2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSmileLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSmileLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false leaves attaching to addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_smile_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSmileLoadingBinding bind(@NonNull View rootView) {
    // imageView is read from R.id.iv_loading, appUITextView from R.id.tv_message and
    // appUITextView2 from R.id.tv_cancel. The ids, not the field names, tell which view each field
    // holds.
    return new DialogSmileLoadingBinding((RelativeLayout) rootView, rootView.findViewById(R.id.iv_loading), rootView.findViewById(R.id.tv_message), rootView.findViewById(R.id.tv_cancel));
  }
}
