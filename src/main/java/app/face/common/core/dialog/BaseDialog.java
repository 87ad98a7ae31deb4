/*
 * Builds the alert from its layout binding with every text and button hidden at first. Callers
 * fill title, message and cancelable, either directly or through the setters, and show() writes
 * those fields into the views just before the window appears. Because of that, fields assigned
 * after construction still take effect. Subclasses wire buttons through setButton, which hands the
 * DialogInterface button code to a listener instead of dismissing.
 */
package app.face.common.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.calvinia.face.app.databinding.LayoutAppAlertBinding;
import com.calvinia.face.app.view.AppUITextView;

import java.util.function.IntConsumer;

/**
 * The app's alert dialog on layout_app_alert: a title, a message and up to two buttons; the texts
 * and buttons that are set show, the others are hidden. Button clicks do not dismiss by themselves.
 */
public class BaseDialog extends Dialog {

    /**
     * Created once in the constructor; show() and the setters change its views.
     */
    public final LayoutAppAlertBinding binding;
    public String title;
    public String message;
    /** When true, a tap outside or back closes the dialog. */
    public boolean cancelable;

    public BaseDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android refuses window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = LayoutAppAlertBinding.inflate(LayoutInflater.from(context), null, false);
        setContentView(binding.getRoot());
        // Everything starts hidden, so a dialog shown with nothing set has no empty title, message
        // or button.
        binding.titleText.setVisibility(View.GONE);
        binding.messageText.setVisibility(View.GONE);
        binding.positiveButton.setVisibility(View.GONE);
        binding.negativeButton.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // A transparent window background means only the layout's own background is drawn, without
        // the default dialog frame.
        if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Applies the title and message fields, which callers may also set directly, then shows. */
    @Override
    public void show() {
        setTitle(title);
        setMessage(message);
        // The one flag drives both the back key and a tap outside.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
        super.show();
    }

    public void setTitle(String title) {
        this.title = title;
        binding.titleText.setText(title);
        // Only null hides the view; any other string, even an empty one, leaves it visible.
        binding.titleText.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    public void setMessage(String message) {
        this.message = message;
        binding.messageText.setText(message);
        binding.messageText.setVisibility(message == null ? View.GONE : View.VISIBLE);
    }

    /** Shows the button with the text, or hides it for a null text; a click hands on its DialogInterface button code. */
    protected void setButton(AppUITextView button, String text, int which, IntConsumer onClick) {
        button.setText(text);
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
        // With no listener the click just dismisses. With a listener the dialog stays open, and
        // the listener must dismiss it if that is wanted.
        button.setOnClickListener(onClick == null ? v -> dismiss() : v -> onClick.accept(which));
    }

    /** A button click: the dialog and DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE. */
    public interface DialogClickListener {
        void onClick(BaseDialog dialog, int which);
    }
}
