/*
 * Binds the dialog_tip layout. inflate builds the tree and may attach it to a parent, then bind
 * finds a CardView and a TextView by id and stores them with the RelativeLayout root.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class DialogTipBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView textView;

  public DialogTipBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; a non-null parent only supplies LayoutParams for the root.
    View root = inflater.inflate(R.layout.dialog_tip, parent, false);
    // attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTipBinding bind(@NonNull View rootView) {
    // cardView comes from R.id.card_tip and textView from R.id.tv_tip. A root that is not a
    // RelativeLayout fails the cast.
    return new DialogTipBinding((RelativeLayout) rootView, rootView.findViewById(R.id.card_tip), rootView.findViewById(R.id.tv_tip));
  }
}
