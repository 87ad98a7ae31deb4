/*
 * Holds the settings layout's views for its screen: inflate inflates the layout and hands its root
 * to bind, which looks up the back button, the list, the hint and the view with id root, then
 * passes them to the constructor.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The settings screen: back button, the list of entries and the hint that uploaded photos were
 * deleted. Its root has the id root.
 */
public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView deletePhotosHint;

  /**
   * Looked up under rootView by the id root; findViewById checks the view it is called on before
   * its children, so when the root carries that id this is the same object as rootView.
   */
  @NonNull
  public final LinearLayout root;

  public ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull RecyclerView recyclerView, @NonNull TextView deletePhotosHint, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.recyclerView = recyclerView;
    this.deletePhotosHint = deletePhotosHint;
    this.root = root;
  }

  /**
   * Returns the root as a plain View, although rootView is a LinearLayout.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent, when given, only supplies the root's layout params; attaching happens through
    // addView, which needs parent non-null.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    return new ActivitySettingBinding((LinearLayout) rootView, rootView.findViewById(R.id.iv_back), rootView.findViewById(R.id.recycler_view), rootView.findViewById(R.id.delete_photos_hint), rootView.findViewById(R.id.root));
  }
}
