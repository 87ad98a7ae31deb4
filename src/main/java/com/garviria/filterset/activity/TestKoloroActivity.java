/*
 * Builds a KoloroParam from thirteen checkable sliders and renders it two ways. The slider and
 * check box listeners and the texture view's callback get the activity and read the current values
 * through the static getParam. The "Still" label captures getParam on the main thread and runs
 * KoloroProcessor.applyKoloro on the shared executor with a KoloroTextCallback. getSliders, NAMES
 * and the values array in getParam must keep one order, the order of KoloroParam's constructor.
 */
package com.garviria.filterset.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garviria.filterset.databinding.FsActivityTestKoloroBinding;
import com.garviria.filterset.view.TextSeekBar;

import app.activity.KoloroCheckListener;
import app.activity.KoloroSeekListener;
import app.activity.KoloroTextCallback;
import app.activity.KoloroViewCallback;
import app.data.BitmapUtils;
import app.effects.KoloroProcessor;
import app.util.ThreadUtils;
import prilaren.com.pack.bean.koloro.KoloroParam;

/**
 * Koloro test screen: thirteen sliders over KoloroParam (a slider counts once its box is checked),
 * a live preview of the demo photo through the texture view's renderer, and "Still" renders the
 * result picture with KoloroProcessor.
 */
public class TestKoloroActivity extends AppCompatActivity {

    /** The sliders' names in KoloroParam's order; sharpen and fade run from 0, the others from the middle. */
    public static final String[] NAMES = {"Brightness", "Exposure", "Contrast", "Highlights", "Shadows",
            "Ambience", "Temperature", "Tint", "Structure", "Sharpen", "Vibrance", "Saturation", "Fade"};

    public FsActivityTestKoloroBinding binding;
    public Bitmap bitmap;

    /**
     * Static entry point for the listeners and callbacks, which hold only the activity.
     */
    public static KoloroParam getParam(TestKoloroActivity activity) {
        return activity.getParam();
    }

    /**
     * Builds a new array on each call, in the order that NAMES and getParam use.
     */
    public TextSeekBar[] getSliders() {
        return new TextSeekBar[]{binding.firstSlider, binding.secondSlider, binding.thirdSlider,
                binding.fourthSlider, binding.fifthSlider, binding.sixthSlider, binding.seventhSlider,
                binding.eighthSlider, binding.ninthSlider, binding.tenthSlider, binding.eleventhSlider,
                binding.twelfthSlider, binding.thirteenthSlider};
    }

    /** The checked sliders' values (0..100); an unchecked one keeps the param's neutral value. */
    public KoloroParam getParam() {
        KoloroParam param = new KoloroParam();
        // The neutral values come from a fresh KoloroParam's fields, read in constructor order.
        int[] values = {param.brightness, param.exposure, param.contrast, param.highlights, param.shadows,
                param.ambience, param.temperature, param.tint, param.structure, param.sharpen,
                param.vibrance, param.saturation, param.fade};
        TextSeekBar[] sliders = getSliders();
        for (int i = 0; i < sliders.length; i++) {
            if (sliders[i].isCheckBoxChecked()) {
                values[i] = sliders[i].getProgress();
            }
        }
        // The arguments are positional: index 9 is sharpen and 12 is fade. Reordering any of the
        // three lists moves values onto the wrong field.
        return new KoloroParam(values[0], values[1], values[2], values[3], values[4], values[5], values[6],
                values[7], values[8], values[9], values[10], values[11], values[12]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FsActivityTestKoloroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bitmap = BitmapUtils.loadBitmap("demo/cartoon_demo1.jpg");
        binding.firstImage.setImageBitmap(bitmap);
        binding.firstLabel.setText("Koloro");
        TextSeekBar[] sliders = getSliders();
        for (int i = 0; i < sliders.length; i++) {
            // Indices 9 and 12 are Sharpen and Fade in NAMES; every other slider keeps its default
            // duplexing.
            if (i == 9 || i == 12) {
                sliders[i].setDuplexing(false);
            }
            sliders[i].setTypeText(NAMES[i]);
            sliders[i].setOnSeekBarChangeListener(new KoloroSeekListener(this));
            sliders[i].setOnCheckedChangeListener(new KoloroCheckListener(this));
        }
        binding.textureView.setCallback(new KoloroViewCallback(this));
        binding.secondLabel.setOnClickListener(v -> {
            // The values are read on the main thread before the job is queued, so the worker gets
            // fixed values.
            KoloroParam param = getParam();
            ThreadUtils.executor.execute(() ->
                    KoloroProcessor.applyKoloro(param, bitmap, new KoloroTextCallback(this, "Koloro: still")));
        });
    }
}
