/*
 * Holds a root view and a RelativeLayout container in public, non-final fields that stay null
 * until a caller assigns them; getRoot returns whatever rootView holds at that moment.
 */
package com.calvinia.face.app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class HomeViewScrollBinding implements ViewBinding {
  @NonNull
  public View rootView;

  @NonNull
  public RelativeLayout container;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
