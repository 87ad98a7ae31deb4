/*
 * Applies one of the configured filters to the demo photo on the shared executor. onCreate
 * flattens FilterProcessor's groups into one list for the adapter. On a tap, the listener reads
 * both seek bars and passes the filter, the photo and those values to processor.applyFilter, which
 * hands its result to FilterResultCallback.
 */
package com.garviria.filterset.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garviria.filterset.adapter.ModuleFSFilterAdapter;
import com.garviria.filterset.databinding.FsActivityTestFilterBinding;

import java.util.ArrayList;

import app.activity.FilterResultCallback;
import app.data.BitmapUtils;
import app.effects.FilterProcessor;
import app.util.ThreadUtils;
import prilaren.com.pack.bean.FilterGroup;

/**
 * Filter test screen: the filters of config/filters.json over a demo photo; a tap applies one with
 * the intensity and scale of the two seek bars and shows the result under the photo.
 */
public class TestFilterActivity extends AppCompatActivity {

    public FsActivityTestFilterBinding binding;
    public Bitmap bitmap;
    public ModuleFSFilterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FsActivityTestFilterBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bitmap = BitmapUtils.loadBitmap("demo/cartoon_demo1.jpg");
        binding.firstImage.setImageBitmap(bitmap);
        binding.firstSeekBar.setProgress(100);
        binding.secondSeekBar.setProgress(100);

        FilterProcessor processor = FilterProcessor.getInstance();
        processor.loadFilterGroups();
        adapter = new ModuleFSFilterAdapter(this);
        adapter.filters = new ArrayList<>();
        // With no groups loaded, the list stays empty instead of failing.
        if (processor.filterGroups != null) {
            for (FilterGroup group : processor.filterGroups) {
                adapter.filters.addAll(group.filters);
            }
        }
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.list.setAdapter(adapter);
        adapter.listener = (pos, filter) -> {
            binding.title.setText(filter.name);
            // Both bars are read on the main thread at tap time, so 100 gives 1.0 and 40 gives
            // 0.4. The bars have no listeners, so moving one only changes the next tap.
            float intensity = binding.firstSeekBar.getProgress() / 100f;
            float scale = binding.secondSeekBar.getProgress() / 100f;
            // The displayed bitmap itself is passed, not a copy.
            ThreadUtils.executor.execute(() -> processor.applyFilter(filter, bitmap, intensity, scale,
                    new FilterResultCallback(this, filter)));
        };
    }
}
