/*
 * Binds the dialog_delete_uploaded_photos layout. inflate builds the tree and may attach it to a
 * parent, and bind looks up two nested ConstraintLayouts, an image and three AppUITextView
 * children by id, then passes them with the root to the constructor.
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

public final class DialogDeleteUploadedPhotosBinding implements ViewBinding {
  /**
   * Obtained in bind by casting the given view, which must be a ConstraintLayout or a
   * ClassCastException follows.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * constraintLayout and constraintLayout2 have the same type as the root but are separate views,
   * read from constraint_layout and constraint_layout2.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ConstraintLayout constraintLayout2;

  @NonNull
  public final ImageView imageView;

  /**
   * The three text fields come from app_u_i_text_view, app_u_i_text_view2 and app_u_i_text_view3,
   * in that order.
   */
  @NonNull
  public final AppUITextView appUITextView;

  @NonNull
  public final AppUITextView appUITextView2;

  @NonNull
  public final AppUITextView appUITextView3;

  public DialogDeleteUploadedPhotosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ConstraintLayout constraintLayout2,
      @NonNull ImageView imageView, @NonNull AppUITextView appUITextView,
      @NonNull AppUITextView appUITextView2, @NonNull AppUITextView appUITextView3) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.constraintLayout2 = constraintLayout2;
    this.imageView = imageView;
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
  public static DialogDeleteUploadedPhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteUploadedPhotosBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so that attaching happens only once, through addView below.
    View root = inflater.inflate(R.layout.dialog_delete_uploaded_photos, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteUploadedPhotosBinding bind(@NonNull View rootView) {
    // Arguments follow constructor order. Swapping two of the same-typed ids would still compile
    // and would bind the wrong view.
    return new DialogDeleteUploadedPhotosBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.constraint_layout), rootView.findViewById(R.id.constraint_layout2), rootView.findViewById(R.id.image_view), rootView.findViewById(R.id.app_u_i_text_view), rootView.findViewById(R.id.app_u_i_text_view2), rootView.findViewById(R.id.app_u_i_text_view3));
  }
}
