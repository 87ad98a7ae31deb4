package com.garviria.filterset.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds no view references and no constructor; the only member is the ViewBinding root accessor.
 */
public final class FsActivitySaberBinding implements ViewBinding {

  @NonNull
  @Override
  public View getRoot() {
    return null;
  }
}
