/*
 * Shows two demo photos and lets a horizontal list, a seek bar and a check box drive a blend of
 * them. The listeners built in onCreate each receive this activity and reach back through
 * getBinding, the public fields and refresh, which puts a new BlendRunnable on the shared
 * executor. Everything the runnable reads lives in those public fields, so onCreate must fill them
 * before any listener can fire.
 */
package com.garviria.filterset.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garviria.filterset.adapter.ModuleFSBlendAdapter;
import com.garviria.filterset.databinding.FsActivityTestBlendBinding;

import app.activity.BlendCheckListener;
import app.activity.BlendItemListener;
import app.activity.BlendRunnable;
import app.activity.BlendSeekListener;
import app.data.BitmapUtils;
import app.effects.BlendManager;
import app.util.ThreadUtils;
import prilaren.com.pack.bean.Blend;

/**
 * Blend test screen: two demo photos blended by the mode picked from config/blends.json, with the
 * seek bar's opacity; the check box swaps the layers.
 */
public class TestBlendActivity extends AppCompatActivity {

    public FsActivityTestBlendBinding binding;
    public Bitmap baseBitmap;
    public Bitmap topBitmap;
    /**
     * Starts at Blend.original and keeps that value until the list's listener replaces it.
     */
    public Blend blend = Blend.original;
    public ModuleFSBlendAdapter adapter;

    /**
     * Static accessor so the listeners, which hold only the activity, can reach its views.
     */
    public static FsActivityTestBlendBinding getBinding(TestBlendActivity activity) {
        return activity.binding;
    }

    /** Blends again off the main thread with the current blend, opacity and layer order. */
    public static void refresh(TestBlendActivity activity) {
        ThreadUtils.executor.execute(new BlendRunnable(activity));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FsActivityTestBlendBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        baseBitmap = BitmapUtils.loadBitmap("demo/cartoon_demo1.jpg");
        topBitmap = BitmapUtils.loadBitmap("demo/cartoon_demo2.jpg");
        binding.firstImage.setImageBitmap(baseBitmap);
        binding.secondImage.setImageBitmap(topBitmap);

        // Blends are loaded before the adapter takes the manager's list, which it shares by
        // reference rather than copying.
        BlendManager.instance.loadBlends();
        adapter = new ModuleFSBlendAdapter(this);
        adapter.blends = BlendManager.instance.blends;
        adapter.listener = new BlendItemListener(this);
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.list.setAdapter(adapter);
        // The value is set before the listener is attached, so this initial 100 starts no refresh.
        binding.seekBar.setProgress(100);
        binding.seekBar.setOnSeekBarChangeListener(new BlendSeekListener(this));
        binding.checkBox.setOnCheckedChangeListener(new BlendCheckListener(this));
    }
}
