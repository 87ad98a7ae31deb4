/*
 * Shows message in a title-less dialog and posts a close to the main looper that runs
 * durationMillis later. When that time is up, onDismiss always runs, even if the dialog was
 * already closed some other way.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Window;

import com.calvinia.face.app.databinding.DialogTipBinding;

/**
 * A short message on dialog_tip that closes itself after the given time, then runs onDismiss.
 */
public class MessageToast extends Dialog {

    public final DialogTipBinding binding;
    public String message;
    public Runnable onDismiss;

    public MessageToast(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogTipBinding.inflate(LayoutInflater.from(context));
        setContentView(binding.getRoot());
    }

    /**
     * message is read here, so it has to be set before this call.
     */
    public void show(long durationMillis) {
        Window window = getWindow();
        // A transparent window background leaves only the layout's own background visible.
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        binding.textView.setText(message);
        show();
        // Posted to the main looper, so the close and onDismiss run on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isShowing()) dismiss();
            if (onDismiss != null) onDismiss.run();
        }, durationMillis);
    }
}
