/*
 * Binds the dialog_album_hint layout. inflate builds the tree and may attach it to a parent, and
 * bind reads three AppUITextView children by id and stores them with the RelativeLayout root.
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

import com.calvinia.face.app.view.AppUITextView;

public final class DialogAlbumHintBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final AppUITextView appUITextView;

  @NonNull
  public final AppUITextView appUITextView2;

  @NonNull
  public final AppUITextView appUITextView3;

  public DialogAlbumHintBinding(@NonNull RelativeLayout rootView,
      @NonNull AppUITextView appUITextView, @NonNull AppUITextView appUITextView2,
      @NonNull AppUITextView appUITextView3) {
    this.rootView = rootView;
    this.appUITextView = appUITextView;
    this.appUITextView2 = appUITextView2;
    this.appUITextView3 = appUITextView3;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlbumHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlbumHintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false defers attaching to the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_album_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlbumHintBinding bind(@NonNull View rootView) {
    // appUITextView comes from tv_hint_title, appUITextView2 from tv_hint_content and
    // appUITextView3 from tv_hint_ok. The ids, not the numbered names, tell which text each field
    // holds.
    return new DialogAlbumHintBinding((RelativeLayout) rootView, rootView.findViewById(R.id.tv_hint_title), rootView.findViewById(R.id.tv_hint_content), rootView.findViewById(R.id.tv_hint_ok));
  }
}
