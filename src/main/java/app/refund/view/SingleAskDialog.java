/*
 * Single-button prompt: the constructor inflates it into the parent, and show sets its title and
 * button text and wires the button. Pressing the button removes the prompt from its parent and,
 * when a callback was given, reaches an activity through it, marks that activity's result as OK,
 * starts RefundProcessActivity from it and finishes it.
 */
package app.refund.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.prilaren.feedback.RefundProcessActivity;
import com.prilaren.feedback.SuccessDialogListener;

import app.res.IdRes;
import app.res.LayoutRes;

public class SingleAskDialog {

    /**
     * Marker interface with no methods; show casts it to SuccessDialogListener, so callers pass
     * that type or null.
     */
    public interface SingleAskListener {
    }

    public TextView titleText, sureButton;
    public View rootView;

    public SingleAskDialog(Context context, ViewGroup parentView) {
        rootView = LayoutInflater.from(context).inflate(LayoutRes.adlib_view_ask_single, parentView, false);
        parentView.addView(rootView);

        titleText = (TextView) rootView.findViewById(IdRes.tv_title);
        sureButton = (TextView) rootView.findViewById(IdRes.tv_sure);
    }

    public void show(String title, String sureText, final SingleAskListener callback) {
        titleText.setText(title);
        sureButton.setText(sureText);

        // Absorbs taps on the prompt's backdrop so views below do not react while it is shown.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击事件,不做任何响应
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal comes first, so the prompt disappears even when callback is null.
                ViewParent parent = rootView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(rootView);
                }

                if (callback != null) {
                    SuccessDialogListener listener = (SuccessDialogListener) callback;

                    // setResult comes before finish so the result is set when the activity closes;
                    // the new screen is started from it and then it is finished, taking its place.
                    listener.successRunnable.submitCallback.activity.setResult(Activity.RESULT_OK);
                    Intent i = new Intent(listener.successRunnable.submitCallback.activity, RefundProcessActivity.class);
                    listener.successRunnable.submitCallback.activity.startActivity(i);
                    listener.successRunnable.submitCallback.activity.finish();
                }
            }
        });
    }

}
