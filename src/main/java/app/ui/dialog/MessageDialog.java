/*
 * Extends the BaseDialog layout while running. setIcon puts an image above the title once and
 * moves the title below it. setNeutralButton adds a third button to the button row once. show lays
 * the row out vertically when stackButtons is set. Later calls reuse the views they created and
 * only change the image or the button text and listener.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvinia.face.app.view.AppUITextView;

import app.face.common.core.dialog.BaseDialog;
import app.util.ScreenUtils;

/**
 * A message dialog with an optional icon above the title and up to three buttons (positive,
 * negative, neutral); stackButtons puts the buttons under each other.
 */
public class MessageDialog extends BaseDialog {

    /**
     * Read only in show, so it has to be set before show to take effect.
     */
    public boolean stackButtons;
    public ImageView iconView;
    public AppUITextView neutralButton;

    public MessageDialog(Context context) {
        super(context);
    }

    public void setIcon(int resId) {
        if (iconView == null) {
            iconView = new ImageView(getContext());
            // A square 56 dp on each side, centred horizontally and placed first in rootView.
            int size = ScreenUtils.dpToPx(56);
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(size, size);
            params.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL);
            binding.rootView.addView(iconView, 0, params);
            android.widget.RelativeLayout.LayoutParams titleParams =
                    (android.widget.RelativeLayout.LayoutParams) binding.titleText.getLayoutParams();
            // The id is created before the BELOW rule because the rule points at it; the title's
            // own params are changed in place.
            iconView.setId(View.generateViewId());
            titleParams.addRule(android.widget.RelativeLayout.BELOW, iconView.getId());
        }
        iconView.setImageResource(resId);
    }

    public void setPositiveButton(String text, DialogButtonListener listener) {
        // The listener is wrapped so that it also gets this dialog; a null listener reaches
        // setButton as null.
        setButton(binding.positiveButton, text, DialogInterface.BUTTON_POSITIVE,
                listener == null ? null : which -> listener.onClick(this, which));
    }

    public void setNegativeButton(String text, DialogButtonListener listener) {
        setButton(binding.negativeButton, text, DialogInterface.BUTTON_NEGATIVE,
                listener == null ? null : which -> listener.onClick(this, which));
    }

    public void setNeutralButton(String text, DialogButtonListener listener) {
        if (neutralButton == null) {
            // Styled in code with a fixed grey background and dark text. It has width 0 and weight
            // 1, so in a horizontal row it takes a share of the width left over.
            neutralButton = new AppUITextView(getContext());
            neutralButton.setGravity(android.view.Gravity.CENTER);
            neutralButton.setBackgroundColor(0xFFE0E0E0);
            neutralButton.setTextColor(0xFF202020);
            binding.buttonContainer.addView(neutralButton, new LinearLayout.LayoutParams(0, ScreenUtils.dpToPx(44), 1f));
        }
        setButton(neutralButton, text, DialogInterface.BUTTON_NEUTRAL,
                listener == null ? null : which -> listener.onClick(this, which));
    }

    @Override
    public void show() {
        binding.buttonContainer.setOrientation(stackButtons ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        if (stackButtons) {
            // Each button gets new full-width params 44 dp high, with a 10 dp gap above every
            // button but the first; its old params, the neutral button's weight among them, are
            // replaced.
            for (int i = 0; i < binding.buttonContainer.getChildCount(); i++) {
                View button = binding.buttonContainer.getChildAt(i);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtils.dpToPx(44));
                params.topMargin = i == 0 ? 0 : ScreenUtils.dpToPx(10);
                button.setLayoutParams(params);
            }
        }
        // The row is rearranged before the window is shown, so the first layout already uses it.
        super.show();
    }

    /** A button click: the dialog and DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
    public interface DialogButtonListener {
        void onClick(MessageDialog dialog, int which);
    }
}
