/*
 * Binds the item_retouch_adjust layout, a ConstraintLayout root holding a FaceRetouchValueView and
 * a label. inflate creates the root, attaches it only on request, and passes it to bind. bind
 * finds value_view and label_text and stores both along with the root.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calvinia.face.app.feature.faceretouch.item.FaceRetouchValueView;
import com.calvinia.face.app.view.AppUITextView;

public final class ItemRetouchAdjustBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FaceRetouchValueView valueView;

  @NonNull
  public final AppUITextView labelText;

  /**
   * No checks run here; the two views arrive already resolved by bind or by the caller.
   */
  public ItemRetouchAdjustBinding(@NonNull ConstraintLayout rootView,
      @NonNull FaceRetouchValueView valueView, @NonNull AppUITextView labelText) {
    this.rootView = rootView;
    this.valueView = valueView;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRetouchAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRetouchAdjustBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached, with the parent only supplying layout params. Attaching is left to
    // addView, so the returned root is always this layout's own. With attachToParent true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.item_retouch_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRetouchAdjustBinding bind(@NonNull View rootView) {
    return new ItemRetouchAdjustBinding((ConstraintLayout) rootView, rootView.findViewById(R.id.value_view), rootView.findViewById(R.id.label_text));
  }
}
