/*
 * Builds a rating dialog entirely in code: a vertical layout with a title, a five-star bar that
 * moves in whole stars, and a row of two buttons. The bar keeps rating in step as the user changes
 * the stars. Both buttons only call the listener, which decides when to dismiss.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvinia.face.app.cn.R;

/**
 * Asks the user to rate the app with one to five stars; Rate hands the stars given (rating) to the
 * listener, Later closes.
 */
public class ReviewDialog extends Dialog {

    public interface ReviewListener {
        void onLater(ReviewDialog dialog);

        void onRate(ReviewDialog dialog);
    }

    public ReviewListener listener;
    /**
     * Starts at 5 and follows the bar; the listener reads it in onRate.
     */
    public int rating = 5;
    public final RatingBar ratingBar;

    public ReviewDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 20 dp in pixels: at density 2.0 every side gets 40 px of padding.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(R.string.review_title);
        title.setTextSize(18);
        root.addView(title);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        // Set before the change listener is attached, so this first value never goes through the
        // callback.
        ratingBar.setRating(rating);
        // Math.round turns the float stars into an int; with a step size of 1, a value of 3.0
        // gives 3.
        ratingBar.setOnRatingBarChangeListener((bar, value, fromUser) -> rating = Math.round(value));
        root.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // LinearLayout defaults to horizontal, so Later sits to the left of Rate.
        LinearLayout buttons = new LinearLayout(context);
        Button later = new Button(context);
        later.setText(R.string.review_later);
        later.setOnClickListener(v -> {
            if (listener != null) listener.onLater(this);
        });
        Button rate = new Button(context);
        rate.setText(R.string.review_rate);
        rate.setOnClickListener(v -> {
            if (listener != null) listener.onRate(this);
        });
        buttons.addView(later);
        buttons.addView(rate);
        root.addView(buttons);
        setContentView(root);
    }
}
