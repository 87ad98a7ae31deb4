/*
 * Shows a borderless text-entry dialog and passes the typed text to a caller-supplied consumer.
 * onCreateView inflates the layout, looks up its four views by hand, wraps them in the binding and
 * then wires the cancel, done and edit-field clicks. onDismiss clears the binding and the
 * callback, so the caller must set callback before each showing for the text to be delivered.
 */
package com.garviria.filterset.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.fragment.app.DialogFragment;

import com.garviria.filterset.databinding.FsDialogEditTextBinding;

import app.effects.LayoutIds;
import app.effects.ViewIds;

public class EditTextDialog extends DialogFragment {
    public FsDialogEditTextBinding binding;
    /**
     * Receives the edit field's text when done is tapped. If it is null, the text is discarded.
     */
    public Consumer<String> callback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is non-null only when the fragment is shown as a dialog. The title bar is
        // removed and the window background is made transparent, so only the inflated layout is
        // drawn.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View root = inflater.inflate(LayoutIds.fs_dialog_edit_text, null, false);
        // id is updated before each lookup, so a failed lookup leaves it holding the ID that was
        // not found. For example, if tv_done is absent, id still holds ViewIds.tv_done when the
        // exception below is built.
        int id = ViewIds.tv_cancel;
        TextView tvCancel = root.findViewById(id);
        if (tvCancel != null) {
            id = ViewIds.tv_content;
            TextView tvContent = root.findViewById(id);
            if (tvContent != null) {
                id = ViewIds.tv_done;
                TextView tvDone = root.findViewById(id);
                if (tvDone != null) {
                    id = ViewIds.tv_editing;
                    EditText etEditing = root.findViewById(id);
                    if (etEditing != null) {
                        // The root is cast to RelativeLayout, so the layout's top element must be
                        // one.
                        binding = new FsDialogEditTextBinding((RelativeLayout) root,
                                tvCancel,
                                tvContent,
                                tvDone,
                                etEditing);
                        // Cancel drops focus and closes without calling the callback.
                        binding.tvCancel.setOnClickListener(v -> {
                            binding.tvEditing.clearFocus();
                            dismissAllowingStateLoss();
                        });
                        // The text is read before dismissAllowingStateLoss, because onDismiss sets
                        // binding and callback to null.
                        binding.tvDone.setOnClickListener(v -> {
                            binding.tvEditing.clearFocus();
                            if (callback != null) {
                                callback.accept(binding.tvEditing.getText().toString());
                            }
                            dismissAllowingStateLoss();
                        });
                        // Each newly created view starts with an empty field.
                        binding.tvEditing.setText(null);
                        // Tapping the field takes focus and forces the soft keyboard open.
                        // getContext() is only non-null while the fragment is attached.
                        binding.tvEditing.setOnClickListener(view -> {
                            binding.tvEditing.requestFocus();
                            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                    .showSoftInput(binding.tvEditing, InputMethodManager.SHOW_FORCED);
                        });
                        return binding.rootView;
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null. The message names the resource held
        // in id.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dropping both references releases the views and the caller's consumer after the dialog
        // closes.
        binding = null;
        callback = null;
    }
}
