/*
 * Builds a two-button confirmation panel by inflating a layout and adding it to the given parent
 * at once, so it appears as soon as it is constructed. setListener then wires the confirm and
 * cancel labels to a ConfirmListener and makes the panel's root absorb taps.
 */
package app.refund.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;

public class ConfirmDialog {

    public TextView titleText, sureButton, cancelButton;
    public View rootView;

    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }

    public ConfirmDialog(Context context, ViewGroup parentView) {
        // Inflating with attachToRoot false and then calling addView lets the parent supply layout
        // params while the view is added explicitly.
        rootView = LayoutInflater.from(context).inflate(LayoutRes.adlib_view_ask, parentView, false);
        parentView.addView(rootView);

        titleText = (TextView) rootView.findViewById(IdRes.tv_title);
        sureButton = (TextView) rootView.findViewById(IdRes.tv_sure);
        cancelButton = (TextView) rootView.findViewById(IdRes.tv_cancel);
    }

    public void setListener(final ConfirmListener listener) {
        // The empty handler makes the root clickable, so taps outside the buttons are consumed
        // instead of reaching views underneath.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截点击事件,不做任何响应
            }
        });

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is tolerated and the buttons then do nothing; neither button
                // removes the panel itself.
                if (listener != null) listener.onConfirm();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancel();
            }
        });
    }

}
