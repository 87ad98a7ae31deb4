package com.garviria.filterset.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garviria.filterset.adapter.ModuleFSWatercolorAdapter;
import com.garviria.filterset.databinding.FsActivityTestWatercolorBinding;

import app.activity.WatercolorSeekListener;
import app.activity.WatercolorTrackListener;
import app.data.BitmapUtils;
import app.download.DownloadHelper;
import app.download.DownloadState;
import app.effects.WatercolorProcessor;
import app.util.ThreadUtils;
import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.bean.FilterCallback;

/**
 * Watercolor test screen: the watercolors of config/watercolors.json over a demo photo; a pick
 * fetches and unpacks the watercolor's pictures when they are not on disk, then applies it with the
 * colour and outline values of the two seek bars.
 */
public class TestWatercolorActivity extends AppCompatActivity {

    public FsActivityTestWatercolorBinding binding;
    public Bitmap bitmap;
    public Watercolor watercolor;
    public ModuleFSWatercolorAdapter adapter;

    /** Applies the picked watercolor again off the main thread; nothing happens before a pick. */
    public static void refresh(TestWatercolorActivity activity) {
        Watercolor watercolor = activity.watercolor;
        if (watercolor == null || !watercolor.isReady()) {
            return;
        }
        float colorValue = activity.binding.firstSeekBar.getProgress() / 100f;
        float outlineValue = activity.binding.secondSeekBar.getProgress() / 100f;
        Bitmap source = activity.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ThreadUtils.executor.execute(() -> WatercolorProcessor.instance.applyWatercolor(watercolor, colorValue, outlineValue,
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
        binding = FsActivityTestWatercolorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bitmap = BitmapUtils.loadBitmap("demo/cartoon_demo1.jpg");
        binding.firstImage.setImageBitmap(bitmap);
        binding.firstSeekBar.setProgress(100);
        binding.secondSeekBar.setProgress(100);
        binding.firstSeekBar.setOnSeekBarChangeListener(new WatercolorSeekListener(this));
        binding.secondSeekBar.setOnSeekBarChangeListener(new WatercolorTrackListener(this));

        WatercolorProcessor.instance.loadWatercolors();
        adapter = new ModuleFSWatercolorAdapter(this);
        adapter.watercolors = WatercolorProcessor.instance.watercolors;
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.list.setAdapter(adapter);
        adapter.listener = (pos, picked) -> {
            watercolor = picked;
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
