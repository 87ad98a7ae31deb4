/*
 * Shows a waiting dialog that cannot be cancelled by back or outside taps. The constructor
 * inflates dialog_smile_loading and sets the spinner image, while message, cancelText and
 * dismissCallback are plain fields read only in show. Each show applies them, shows the window,
 * and then restarts the turning animation through resetProgress.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.DialogSmileLoadingBinding;

/**
 * A waiting dialog on dialog_smile_loading: a turning image, a message and, when cancelText is
 * set, a cancel button that hands the dialog to dismissCallback.
 */
public class ProgressDialog extends Dialog {

    public final DialogSmileLoadingBinding binding;
    public String message;
    public String cancelText;
    public DismissCallback dismissCallback;

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogSmileLoadingBinding.inflate(LayoutInflater.from(context));
        binding.imageView.setImageResource(R.drawable.loading_smile);
        setContentView(binding.getRoot());
        // Back presses and outside taps are ignored, so only the cancel text or a call to dismiss
        // closes it.
        setCancelable(false);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.appUITextView.setText(message);
        // A null message hides the view with GONE, so no empty space is kept for it.
        binding.appUITextView.setVisibility(message == null ? View.GONE : View.VISIBLE);
        binding.appUITextView2.setText(cancelText);
        binding.appUITextView2.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
        // The listener is set again on every show and reads dismissCallback only when clicked.
        // With a callback set, the dialog stays open unless the callback dismisses it; without
        // one, the tap dismisses directly.
        binding.appUITextView2.setOnClickListener(v -> {
            if (dismissCallback != null) {
                dismissCallback.onDismiss(this);
            } else {
                dismiss();
            }
        });
        super.show();
        // The animation restarts on every show, so a dialog shown again begins its turn from the
        // start.
        resetProgress();
    }

    /** Starts the turning image again from the beginning. */
    public void resetProgress() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation_mid_speed);
        binding.imageView.startAnimation(animation);
    }

    /** The cancel button was tapped; the callback decides whether the dialog closes. */
    public interface DismissCallback {
        void onDismiss(ProgressDialog dialog);
    }
}
