/*
 * Inflates one reason row and appends it after the parent's existing children, exposing its root
 * and text view for callers to fill in; it sets no text or listener itself.
 */
package app.refund.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.res.IdRes;
import app.res.LayoutRes;

public class ReasonItemView {

    public View rootView;

    public TextView textView;

    public ReasonItemView(Context context, ViewGroup parentView) {
        rootView = LayoutInflater.from(context).inflate(LayoutRes.adlib_view_reason_item, parentView, false);
        parentView.addView(rootView);
        textView = (TextView) rootView.findViewById(IdRes.tv_item);
    }
}
