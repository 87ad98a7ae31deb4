/*
 * Draws a glitch effect onto the demo photo off the main thread. A pick stores the glitch and
 * calls refresh, which reads the seek bar, runs render on the shared executor and posts the bitmap
 * to the image view. render creates the filter by reflection from the glitch's filter name and
 * sets up an EGL context sized to the photo. It then draws once into a frame buffer and reads the
 * pixels back before tearing everything down.
 */
package com.garviria.filterset.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.garviria.filterset.adapter.ModuleFSGlitchAdapter;
import com.garviria.filterset.databinding.FsActivityTestGlitchBinding;

import java.util.ArrayList;
import java.util.List;

import app.activity.GlitchSeekListener;
import app.data.BitmapUtils;
import app.effects.GlitchConfig;
import app.gpu.image.filter.base.GpuFilter;
import app.model.gl.GlUtils;
import app.util.ThreadUtils;
import gl.egl.EGLContextHelper;
import prilaren.com.pack.bean.Glitch;
import prilaren.com.pack.bean.GlitchGroup;
import render.framebuffer.FrameBuffer;

/**
 * Glitch test screen: the glitches of config/glitch.json over a demo photo; a pick draws the
 * glitch's time-driven filter (a class of app/gpu/filters) at the time the seek bar gives.
 */
public class TestGlitchActivity extends AppCompatActivity {

    public FsActivityTestGlitchBinding binding;
    public Bitmap bitmap;
    public Glitch glitch;
    public ModuleFSGlitchAdapter adapter;

    /** Draws the picked glitch again at the seek bar's time (0..1); before a pick nothing happens. */
    public static void refresh(TestGlitchActivity activity) {
        Glitch glitch = activity.glitch;
        if (glitch == null) {
            return;
        }
        // The range 0..100 maps to 0..1, so the starting 50 gives 0.5.
        float time = activity.binding.seekBar.getProgress() / 100f;
        Bitmap source = activity.bitmap;
        ThreadUtils.executor.execute(() -> {
            Bitmap result = render(glitch, source, time);
            activity.runOnUiThread(() -> activity.binding.image.setImageBitmap(result));
        });
    }

    /** The glitch's filter over the picture at the time, in a GL context of its own. */
    public static Bitmap render(Glitch glitch, Bitmap bitmap, float time) {
        GpuFilter filter;
        try {
            // The named class needs an accessible no-argument constructor. A missing class or
            // constructor returns null, and refresh then hands that null to the image view.
            filter = (GpuFilter) Class.forName("app.gpu.filters." + glitch.filter).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
        // The context is set up before the texture and the filter, because both make GL calls.
        EGLContextHelper context = new EGLContextHelper();
        context.init(bitmap.getWidth(), bitmap.getHeight());
        int texture = GlUtils.createTexture(bitmap);
        filter.ifNeedInit();
        filter.onOutputSizeChanged(bitmap.getWidth(), bitmap.getHeight());
        filter.setParamsWithParamMap(glitch.params);
        filter.setTime(time);
        FrameBuffer buffer = new FrameBuffer();
        // The buffer is bound before onDraw so the draw lands in it, and readBitmap then takes its
        // pixels.
        buffer.bind(bitmap.getWidth(), bitmap.getHeight(), true);
        filter.onDraw(texture, GlUtils.CUBE_BUFFER, GlUtils.TEXTURE_BUFFER);
        Bitmap result = GlUtils.readBitmap(bitmap.getWidth(), bitmap.getHeight());
        // Teardown runs after the read, in reverse order of setup, and ends with the context.
        buffer.release();
        filter.destroy();
        GlUtils.deleteTextures(texture);
        context.releaseSurface();
        context.release();
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FsActivityTestGlitchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bitmap = BitmapUtils.loadBitmap("demo/cartoon_demo1.jpg");
        binding.image.setImageBitmap(bitmap);
        // The value is set before the listener is attached, so nothing renders until a glitch is
        // picked.
        binding.seekBar.setProgress(50);
        binding.seekBar.setOnSeekBarChangeListener(new GlitchSeekListener(this));

        GlitchConfig.instance.loadGlitchGroups();
        // Groups are flattened into one list, which stays empty when none are loaded.
        List<Glitch> glitches = new ArrayList<>();
        if (GlitchConfig.instance.glitchGroups != null) {
            for (GlitchGroup group : GlitchConfig.instance.glitchGroups) {
                glitches.addAll(group.glitches);
            }
        }
        adapter = new ModuleFSGlitchAdapter(this);
        adapter.glitches = glitches;
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.list.setAdapter(adapter);
        adapter.listener = (pos, picked) -> {
            glitch = picked;
            binding.title.setText(picked.name);
            refresh(this);
        };
    }
}
