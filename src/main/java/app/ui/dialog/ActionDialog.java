/*
 * Shows a title-less dialog on the delete-uploaded-photos layout with a see-through window, and
 * routes its two text-view buttons to two listeners that can be replaced. Neither button dismisses
 * the dialog, so the listeners must do that.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.FrameLayout;

import com.calvinia.face.app.databinding.DialogDeleteUploadedPhotosBinding;

/**
 * Asks to confirm an action: its message, and the action and cancel buttons, each answered by its
 * listener.
 */
public class ActionDialog extends Dialog {

    public interface ActionListener {
        void onAction(ActionDialog dialog);
    }

    public final DialogDeleteUploadedPhotosBinding binding;
    /**
     * Both listeners are read at click time, so they can be set after construction; a null
     * listener makes its button do nothing.
     */
    public ActionListener actionListener;
    public ActionListener cancelListener;

    public ActionDialog(Context context) {
        super(context);
        // Requested before setContentView, as Android needs window features before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // inflated against a parent, so the layout's own width is kept for the window
        binding = DialogDeleteUploadedPhotosBinding.inflate(LayoutInflater.from(context), new FrameLayout(context), false);
        setContentView(binding.getRoot(), binding.getRoot().getLayoutParams());
        Window window = getWindow();
        // A transparent window background leaves only the layout's own background visible.
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.appUITextView2.setOnClickListener(v -> {
            if (actionListener != null) actionListener.onAction(this);
        });
        binding.appUITextView3.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onAction(this);
        });
    }
}
