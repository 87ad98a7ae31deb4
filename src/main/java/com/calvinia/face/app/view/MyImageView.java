/*
 * An ImageView that logs and swallows any Throwable thrown while drawing, and clears the image
 * instead of showing a null or recycled bitmap.
 */
package com.calvinia.face.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class MyImageView extends ImageView {
    public MyImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        }
        //    吞掉绘制异常，防止闪退。
        catch (Throwable t){
            Log.e("MyImageView", "onDraw: 发生了绘制throw" + t.getMessage());
            Context context = getContext();
            if (context instanceof Activity){
                context.getClass().getSimpleName();
            }
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Drawing a recycled bitmap throws, so such bitmaps are replaced by null, which leaves the
        // view empty.
        if (bitmap == null || bitmap.isRecycled()) {
            super.setImageBitmap(null);
        } else {
            super.setImageBitmap(bitmap);
        }
    }
}
