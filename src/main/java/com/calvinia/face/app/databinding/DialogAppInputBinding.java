/*
 * Binds the dialog_app_input layout, whose root is a LinearLayout. inflate builds it and may
 * attach it to a parent, then bind finds the five children by id and stores them; no listeners or
 * text are set here.
 */
package com.calvinia.face.app.databinding;

import com.calvinia.face.app.cn.R;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The input dialog: a title, the text field, an error line and the two buttons.
 */
public final class DialogAppInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  /**
   * titleText, errorText, cancelButton and confirmButton are all TextView, so only their positions
   * keep them apart. editText is the one argument typed as EditText.
   */
  public DialogAppInputBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull EditText editText, @NonNull TextView errorText, @NonNull TextView cancelButton,
      @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.editText = editText;
    this.errorText = errorText;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With false, the inflater does not attach the root; parent, if given, only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.dialog_app_input, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppInputBinding bind(@NonNull View rootView) {
    // Ids match the field names in snake case, such as title_text for titleText. The root must be
    // a LinearLayout or the cast throws.
    return new DialogAppInputBinding((LinearLayout) rootView, rootView.findViewById(R.id.title_text), rootView.findViewById(R.id.edit_text), rootView.findViewById(R.id.error_text), rootView.findViewById(R.id.cancel_button), rootView.findViewById(R.id.confirm_button));
  }
}
