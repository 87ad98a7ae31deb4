/*
 * Binds the fs_activity_test_blend layout: a check box, three images, a list, one seek bar and a
 * title under a LinearLayout root. inflate creates the tree and optionally adds it to a parent.
 * bind then finds each child by id once and fills the final fields that callers read afterwards.
 */
package com.garviria.filterset.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FsActivityTestBlendBinding implements ViewBinding {

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView title;

  public FsActivityTestBlendBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage,
      @NonNull ImageView thirdImage, @NonNull RecyclerView list, @NonNull SeekBar seekBar,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.list = list;
    this.seekBar = seekBar;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FsActivityTestBlendBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): without a parent, the root's layout_ attributes are
    // not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FsActivityTestBlendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, when given, only shapes the root's LayoutParams. Attaching happens on the next
    // step, so this method still returns a binding over the inflated root.
    View root = inflater.inflate(R.layout.fs_activity_test_blend, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FsActivityTestBlendBinding bind(@NonNull View rootView) {
    // The three ImageView ids must stay in first, second, third order to land in the matching
    // fields, since the types cannot catch a swap.
    return new FsActivityTestBlendBinding((LinearLayout) rootView, rootView.findViewById(R.id.check_box), rootView.findViewById(R.id.first_image), rootView.findViewById(R.id.second_image), rootView.findViewById(R.id.third_image), rootView.findViewById(R.id.list), rootView.findViewById(R.id.seek_bar), rootView.findViewById(R.id.title));
  }
}
