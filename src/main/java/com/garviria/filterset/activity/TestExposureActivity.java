/*
 * Lists the exposures from ExposureManager and applies the picked one to a copy of the demo photo,
 * showing the result in the second image. A pick stores the exposure and calls refresh. refresh
 * reads both seek bars on the calling thread, then either runs ExposureManager.applyExposure on
 * the shared executor or hands the same arguments to an ExposureDownloadListener. In both cases
 * the result reaches one callback, which posts it to the main thread.
 */
package com.garviria.filterset.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garviria.filterset.adapter.ModuleFSExposureAdapter;
import com.garviria.filterset.databinding.FsActivityTestExposureBinding;

import app.activity.ExposureSeekListener;
import app.activity.ExposureTrackListener;
import app.data.BitmapUtils;
import app.download.DownloadHelper;
import app.effects.ExposureDownloadListener;
import app.effects.ExposureManager;
import app.util.ThreadUtils;
import prilaren.com.pack.bean.Exposure;
import prilaren.com.pack.bean.FilterCallback;

/**
 * Exposure test screen: the exposures of config/exposures.json over a demo photo; a pick fetches
 * and unpacks the exposure's pictures when they are not on disk, then applies it with the look-up
 * strength and intensity of the two seek bars.
 */
public class TestExposureActivity extends AppCompatActivity {

    public FsActivityTestExposureBinding binding;
    public Bitmap bitmap;
    public Exposure exposure;
    public ModuleFSExposureAdapter adapter;

    /**
     * Applies the picked exposure again; before a pick nothing happens. A pack whose pictures are not on
     * disk is fetched first, and its download listener unpacks and applies it.
     */
    public static void refresh(TestExposureActivity activity) {
        Exposure exposure = activity.exposure;
        if (exposure == null) {
            return;
        }
        // Progress 0..100 becomes 0..1, so 75 gives 0.75. Both bars are read here, on the calling
        // thread, so the worker never touches the views.
        float lutPercent = activity.binding.firstSeekBar.getProgress() / 100f;
        float intensity = activity.binding.secondSeekBar.getProgress() / 100f;
        // The worker gets its own immutable copy, so the displayed demo photo is never handed to
        // the effect.
        Bitmap source = activity.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        FilterCallback<Bitmap> callback = new FilterCallback<Bitmap>() {
            @Override
            public void onCallback(Bitmap result, int code) {
                // The result may arrive on a worker thread, so the image is set on the main
                // thread. The code argument is ignored.
                activity.runOnUiThread(() -> activity.binding.secondImage.setImageBitmap(result));
            }

            @Override
            public void onProgress(float progress) {
            }
        };
        // Both branches pass the same values, so the output is the same whether or not a download
        // came first.
        if (exposure.isReady()) {
            ThreadUtils.executor.execute(() -> ExposureManager.instance.applyExposure(exposure, lutPercent, intensity, source, true, callback));
        } else {
            DownloadHelper.getInstance().download(exposure.name, exposure.getZipUrl(), exposure.getZipPath(),
                    new ExposureDownloadListener(ExposureManager.instance, callback, exposure, lutPercent, intensity, source, true));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FsActivityTestExposureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bitmap = BitmapUtils.loadBitmap("demo/cartoon_demo1.jpg");
        binding.firstImage.setImageBitmap(bitmap);
        // Both bars start at full and are set before their listeners are attached, so no refresh
        // runs yet.
        binding.firstSeekBar.setProgress(100);
        binding.secondSeekBar.setProgress(100);
        binding.firstSeekBar.setOnSeekBarChangeListener(new ExposureSeekListener(this));
        binding.secondSeekBar.setOnSeekBarChangeListener(new ExposureTrackListener(this));

        ExposureManager.instance.loadExposures();
        adapter = new ModuleFSExposureAdapter(this);
        adapter.exposures = ExposureManager.instance.exposures;
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.list.setAdapter(adapter);
        // The listener is set after setAdapter, so a tap reaches nothing until this line has run.
        adapter.listener = (pos, picked) -> {
            exposure = picked;
            binding.title.setText(picked.name);
            refresh(this);
        };
    }
}
