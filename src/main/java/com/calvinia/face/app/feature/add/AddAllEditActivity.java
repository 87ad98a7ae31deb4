package com.calvinia.face.app.feature.add;

import android.os.Bundle;
import android.widget.ImageView;

import com.calvinia.face.app.feature.base.BaseActivity;

import app.data.BitmapUtils;

/**
 * The "+" editor: the photo picked in the add album (extra imagePath), whose faces get effects
 * one by one. pathParam keeps the original photo and the current result.
 */
public class AddAllEditActivity extends BaseActivity {

    public AddAllPathParam pathParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pathParam = new AddAllPathParam();
        pathParam.initPath(getIntent().getStringExtra("imagePath"));
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(BitmapUtils.decodeBitmap(pathParam.imagePath, 2048, true));
        setContentView(preview);
    }
}
