/*
 * Shows one image file over the whole window in a dialog: setImagePath decodes the file into the
 * ImageView, backgroundColor is read only when show runs, and a tap on the image dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * Shows one picture over the whole window on backgroundColor; a tap closes it.
 */
public class ImageDialog extends Dialog {

    public final ImageView imageView;
    /**
     * Set this before show; a change made later takes effect at the next show.
     */
    public int backgroundColor;
    public String imagePath;

    public ImageDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dismiss());
        setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setImagePath(String path) {
        imagePath = path;
        // decodeFile returns null for a missing or unreadable file, which leaves the view empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
            // Stretching the window to match its parent lets backgroundColor fill the space
            // FIT_CENTER leaves around the image.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        imageView.setBackgroundColor(backgroundColor);
        super.show();
    }
}
