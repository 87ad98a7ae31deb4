/*
 * Lists the watercolors from WatercolorProcessor and applies the picked one to a copy of the demo
 * photo, showing the result in the second image. A pick stores the watercolor and calls refresh.
 * refresh reads both seek bars on the calling thread, then either runs applyWatercolor on the
 * shared executor or passes the same arguments to a WatercolorDownloadListener. Both paths end in
 * one callback, which posts the bitmap to the main thread.
 */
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
import app.effects.WatercolorDownloadListener;
import app.effects.WatercolorProcessor;
import app.util.ThreadUtils;
import prilaren.com.pack.bean.Watercolor;
import prilaren.com.pack.bean.FilterCallback;

/**
 * Watercolor test screen: the watercolors of config/watercolors.json over a demo photo; a pick
 * fetches and unpacks the watercolor's pictures when they are not on disk and applies it with the
 * colour and outline values of the two seek bars.
 */
public class TestWatercolorActivity extends AppCompatActivity {

    public FsActivityTestWatercolorBinding binding;
    public Bitmap bitmap;
    public Watercolor watercolor;
    public ModuleFSWatercolorAdapter adapter;

    /**
     * Applies the picked watercolor again; before a pick nothing happens. A pack whose pictures are
     * not on disk is fetched first, and its download listener unpacks and applies it.
     */
    public static void refresh(TestWatercolorActivity activity) {
        Watercolor watercolor = activity.watercolor;
        if (watercolor == null) {
            return;
        }
        // Progress 0..100 becomes 0..1, so 30 gives 0.3. Both bars are read here, before any
        // thread switch, so the worker never reads the views.
        float colorValue = activity.binding.firstSeekBar.getProgress() / 100f;
        float outlineValue = activity.binding.secondSeekBar.getProgress() / 100f;
        // An immutable copy goes to the worker, leaving the displayed photo untouched by the
        // effect.
        Bitmap source = activity.bitmap.copy(Bitmap.Config.ARGB_8888, false);
        FilterCallback<Bitmap> callback = new FilterCallback<Bitmap>() {
            @Override
            public void onCallback(Bitmap result, int code) {
                // The result may come from a worker thread, so the view is set on the main thread.
                // The code argument is ignored.
                activity.runOnUiThread(() -> activity.binding.secondImage.setImageBitmap(result));
            }

            @Override
            public void onProgress(float progress) {
            }
        };
        // Both branches carry identical values, so the output does not depend on whether a
        // download happened first.
        if (watercolor.isReady()) {
            ThreadUtils.executor.execute(() -> WatercolorProcessor.instance.applyWatercolor(watercolor, colorValue, outlineValue, source, true, callback));
        } else {
            DownloadHelper.getInstance().download(watercolor.name, watercolor.getZipUrl(), watercolor.getZipPath(),
                    new WatercolorDownloadListener(WatercolorProcessor.instance, callback, watercolor, colorValue, outlineValue, source, true));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FsActivityTestWatercolorBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bitmap = BitmapUtils.loadBitmap("demo/cartoon_demo1.jpg");
        binding.firstImage.setImageBitmap(bitmap);
        // Both bars start at full and are set before their listeners are attached, so nothing is
        // applied yet.
        binding.firstSeekBar.setProgress(100);
        binding.secondSeekBar.setProgress(100);
        binding.firstSeekBar.setOnSeekBarChangeListener(new WatercolorSeekListener(this));
        binding.secondSeekBar.setOnSeekBarChangeListener(new WatercolorTrackListener(this));

        WatercolorProcessor.instance.loadWatercolors();
        adapter = new ModuleFSWatercolorAdapter(this);
        adapter.watercolors = WatercolorProcessor.instance.watercolors;
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.list.setAdapter(adapter);
        // Each pick replaces the stored watercolor before refresh reads it.
        adapter.listener = (pos, picked) -> {
            watercolor = picked;
            binding.title.setText(picked.name);
            refresh(this);
        };
    }
}
