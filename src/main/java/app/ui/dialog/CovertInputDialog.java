/*
 * Collects one line of text. Confirm trims the field into inputText, hides any earlier error and
 * calls the listener, while cancel only dismisses. The dialog stays open until the listener
 * dismisses it or calls showError, which fills in and reveals the error line.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.calvinia.face.app.databinding.DialogAppInputBinding;

/**
 * Asks for a gift code. Confirm hands the entered text (inputText) to the confirm listener, which
 * dismisses the dialog or shows an error in it.
 */
public class CovertInputDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm(CovertInputDialog dialog);
    }

    public final Context context;
    public final DialogAppInputBinding binding;
    public ConfirmListener confirmListener;
    /**
     * Keeps the last confirmed value; it is null before the first confirm.
     */
    public String inputText;

    public CovertInputDialog(Context context) {
        super(context);
        this.context = context;
        // Requested before setContentView, as Android needs window features before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogAppInputBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
        Window window = getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.cancelButton.setOnClickListener(v -> dismiss());
        binding.confirmButton.setOnClickListener(v -> {
            // Trimmed, so input of only spaces reaches the listener as the empty string.
            inputText = binding.editText.getText().toString().trim();
            // Hidden before the listener runs, so an error set by showError inside onConfirm stays
            // visible.
            binding.errorText.setVisibility(View.GONE);
            if (confirmListener != null) {
                confirmListener.onConfirm(this);
            }
        });
    }

    public void showError(String message) {
        binding.errorText.setText(message);
        binding.errorText.setVisibility(View.VISIBLE);
    }
}
