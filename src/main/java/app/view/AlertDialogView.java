/*
 * Draws a dialog as a full-size child view of a container the caller supplies, not as a window.
 * The setters only record the title, message, button labels, listeners and visibility flags, and
 * each returns this view for chaining. show applies those values to the bound child views and
 * wires the clicks. It then adds itself to the parent and makes the parent visible, and dismiss
 * removes it and hides the parent again.
 */
package app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.databinding.LayoutAppAlertBinding;
import com.calvinia.face.app.view.AppUITextView;

public class AlertDialogView extends RelativeLayout {

    public LayoutAppAlertBinding binding;

    public boolean titleVisible = false;
    public String title;

    public boolean messageVisible = false;
    public String message;

    public boolean negativeVisible = false;
    public String negativeText;
    public ButtonListener negativeListener;

    public boolean positiveVisible = false;
    public String positiveText;
    public ButtonListener positiveListener;


    public ViewGroup parent;

    /**
     * Inflates the layout into this view and looks up each required child in turn; id always holds
     * the one just looked up, so a failed lookup leaves it naming that view.
     */
    public AlertDialogView(@NonNull Context context) {
        super(context, null);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_app_alert, this);
        // 找不到必需的视图时抛出异常
        int id = R.id.ll_buttons;
        LinearLayout llB = this.findViewById(R.id.ll_buttons);
        if (llB != null) {
            id = R.id.tv_message;
            AppUITextView tv1 = this.findViewById(R.id.tv_message);
            if (tv1 != null) {
                id = R.id.tv_negative;
                AppUITextView tv2 = this.findViewById(R.id.tv_negative);
                if (tv2 != null) {
                    id = R.id.tv_positive;
                    AppUITextView tv3 = this.findViewById(R.id.tv_positive);
                    if (tv3 != null) {
                        id = R.id.tv_title;
                        AppUITextView tv4 = this.findViewById(R.id.tv_title);
                        if (tv4 != null) {
                            this.binding = new LayoutAppAlertBinding(this, llB, tv4, tv1, tv3, tv2);
                            return;
                        }
                    }
                }
            }
        }
        // Example: if tv_negative is missing, id was last set to R.id.tv_negative, so the message
        // ends with that resource's full name.
        String resourceName = getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Does nothing until show has set parent; it also hides the whole container, which show made
     * visible.
     */
    public void dismiss() {
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        parent.setVisibility(INVISIBLE);
    }

    public AlertDialogView setMessage(String message) {
        this.message = message;
        // Only null hides the message; an empty string still leaves the text view visible.
        this.messageVisible = message != null;
        return this;
    }

    public AlertDialogView setNegativeButton(String buttonName, ButtonListener listener) {
        this.negativeText = buttonName;
        this.negativeListener = listener;
        // Shown when the label is non-empty or a listener is given, so a listener with a null
        // label yields a blank but visible button.
        this.negativeVisible = !TextUtils.isEmpty(buttonName) || listener != null;
        return this;
    }

    public AlertDialogView setPositiveButton(String buttonName, ButtonListener listener) {
        this.positiveText = buttonName;
        this.positiveListener = listener;
        // Unlike the negative button, the positive button turns visible on any call, even with a
        // null label and a null listener.
        this.positiveVisible = true;
        return this;
    }

    public AlertDialogView setTitle(String title) {
        this.title = title;
        this.titleVisible = title != null;
        return this;
    }

    /**
     * Reads the setters' fields only here, so set them first. Calling show again without dismiss
     * adds a view that already has a parent, which ViewGroup.addView rejects with an exception.
     */
    public void show(ViewGroup parent) {
        binding.titleText.setVisibility(titleVisible ? VISIBLE : GONE);
        binding.messageText.setVisibility(messageVisible ? VISIBLE : GONE);
        binding.negativeButton.setVisibility(negativeVisible ? VISIBLE : GONE);
        binding.positiveButton.setVisibility(positiveVisible ? VISIBLE : GONE);
        binding.buttonContainer.setVisibility(negativeVisible || positiveVisible ? VISIBLE : GONE);
        // A lone positive button has its start margin set to zero, and the cast needs its layout
        // params to support margins; a later show with both buttons does not restore the margin.
        if (positiveVisible && !negativeVisible) {
            ViewGroup.MarginLayoutParams layoutParams = (MarginLayoutParams) binding.positiveButton.getLayoutParams();
            layoutParams.setMarginStart(0);
            binding.positiveButton.setLayoutParams(layoutParams);
        }
        // Clicks only pass the matching DialogInterface constant to the listener and do not
        // dismiss, so a listener that wants the dialog gone must call dismiss itself.
        binding.negativeButton.setOnClickListener(v -> {
            if (negativeListener != null) {
                negativeListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        binding.positiveButton.setOnClickListener(v -> {
            if (positiveListener != null) {
                positiveListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        });
        binding.titleText.setText(title);
        binding.messageText.setText(message);
        binding.negativeButton.setText(negativeText);
        binding.positiveButton.setText(positiveText);

        this.parent = parent;
        // MATCH_PARENT in both directions makes the dialog cover the whole container.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(this, layoutParams);
        parent.setVisibility(View.VISIBLE);
    }

    public interface ButtonListener {
        void onClick(AlertDialogView dialog, int which);
    }
}
