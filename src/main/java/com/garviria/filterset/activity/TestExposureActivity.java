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
import app.download.DownloadState;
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

    /** Applies the picked exposure again off the main thread; nothing happens before a pick. */
    public static void refresh(TestExposureActivity activity) {
        Exposure exposure = activity.exposure;
        if (exposure == null || !exposure.isReady()) {
            return;
        }
        float lutPercent = activity.binding.firstSeekBar.getProgress() / 100f;
        float intensity = activity.binding.secondSeekBar.getProgress() / 100f;
        Bitmap source = activity.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ThreadUtils.executor.execute(() -> ExposureManager.instance.applyExposure(exposure, lutPercent, intensity,
                source, true, new FilterCallback<Bitmap>() {
                    @Override
                    public void onCallback(Bitmap result, int code) {
                        activity.runOnUiThread(() -> activity.binding.secondImage.setImageBitmap(result));
                    }

                    @Override
                    public void onProgress(float progress) {
                    }
                }));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FsActivityTestExposureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bitmap = BitmapUtils.loadBitmap("demo/cartoon_demo1.jpg");
        binding.firstImage.setImageBitmap(bitmap);
        binding.firstSeekBar.setProgress(100);
        binding.secondSeekBar.setProgress(100);
        binding.firstSeekBar.setOnSeekBarChangeListener(new ExposureSeekListener(this));
        binding.secondSeekBar.setOnSeekBarChangeListener(new ExposureTrackListener(this));

        ExposureManager.instance.loadExposures();
        adapter = new ModuleFSExposureAdapter(this);
        adapter.exposures = ExposureManager.instance.exposures;
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.list.setAdapter(adapter);
        adapter.listener = (pos, picked) -> {
            exposure = picked;
            binding.title.setText(picked.name);
            if (picked.isReady()) {
                refresh(this);
                return;
            }
            DownloadHelper.getInstance().download(picked.name, picked.getZipUrl(), picked.getZipPath(),
                    (name, current, total, state) -> {
                        if (state == DownloadState.SUCCESS && picked.unZipFile()) {
                            runOnUiThread(() -> refresh(this));
                        }
                    });
        };
    }
}
