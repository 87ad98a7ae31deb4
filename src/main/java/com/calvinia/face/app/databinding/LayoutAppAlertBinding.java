/*
 * Binds the layout_app_alert layout: a RelativeLayout root with a button row, a title, a message,
 * and positive and negative buttons. The single inflate entry takes a parent and an attach flag.
 * It builds the root without attaching, adds it if asked, and passes it to bind, which resolves
 * each child by id into the constructor.
 */
package com.calvinia.face.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.view.AppUITextView;

public final class LayoutAppAlertBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final AppUITextView titleText;

  @NonNull
  public final AppUITextView messageText;

  @NonNull
  public final AppUITextView positiveButton;

  @NonNull
  public final AppUITextView negativeButton;

  public LayoutAppAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonContainer, @NonNull AppUITextView titleText,
      @NonNull AppUITextView messageText, @NonNull AppUITextView positiveButton,
      @NonNull AppUITextView negativeButton) {
    this.rootView = rootView;
    this.buttonContainer = buttonContainer;
    this.titleText = titleText;
    this.messageText = messageText;
    this.positiveButton = positiveButton;
    this.negativeButton = negativeButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.layout_app_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppAlertBinding bind(@NonNull View rootView) {
    // Field names differ from ids. ll_buttons fills buttonContainer, and tv_title, tv_message,
    // tv_positive and tv_negative fill the text fields in that order. The four text views share a
    // type, so only their order keeps them apart.
    return new LayoutAppAlertBinding((RelativeLayout) rootView, rootView.findViewById(R.id.ll_buttons),
        rootView.findViewById(R.id.tv_title), rootView.findViewById(R.id.tv_message),
        rootView.findViewById(R.id.tv_positive), rootView.findViewById(R.id.tv_negative));
  }
}
