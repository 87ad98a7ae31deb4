/*
 * Shows a glowing line over a photo and redraws it on the GL thread inherited from
 * FSBaseSubActivity. onCreate sets up the SaberBean, the renderer and the screen shader, wires the
 * line editor, width seek bars and colour buttons, and then starts the surface and the frame loop.
 * UI changes modify the bean and call requestRender, while renderLoop posts a draw every FRAME_MS.
 * doRender draws the line into SaberRender's texture and then copies that texture to the screen.
 * releaseGlRes frees the GL objects, and the next doRender recreates the base texture.
 */
package com.garviria.filterset.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.calvinia.face.app.cn.R;
import com.garviria.filterset.databinding.FsActivitySaberBinding;
import com.garviria.filterset.dialog.EditTextDialog;
import com.garviria.filterset.saber.FSBaseSubActivity;
import com.garviria.filterset.saber.FSSaberManager;
import com.garviria.filterset.saber.bean.LineBean;
import com.garviria.filterset.saber.bean.SaberBean;
import com.garviria.filterset.saber.render.SaberRender;
import com.garviria.filterset.saber.shaders.SaberBaseShader;
import com.garviria.filterset.view.color.HSVPickerView;
import com.garviria.filterset.view.line.DrawLineView;

import app.data.BitmapUtils;
import app.model.gl.GlUtils;

/**
 * Saber test screen: a glowing line over a picture (FSSaberManager's, or a demo photo), drawn by
 * SaberRender on the surface's GL thread about 25 times a second. The line editor moves and adds
 * its nodes, the seek bars set the glow's and the body's widths, and the colour buttons open the
 * picker for the glow's or the body's colour (a long press takes a typed hex colour).
 */
public class TestSaberActivity extends FSBaseSubActivity {

    /**
     * 40 ms between frames gives 25 frames a second.
     */
    public static final long FRAME_MS = 40L;
    // the frame loop's message, apart from GL_MSG_RENDER, which surface changes clear
    public static final int GL_MSG_FRAME = 103;

    public FsActivitySaberBinding binding;
    public Bitmap bitmap;
    public final SaberBean saber = new SaberBean();
    public SaberRender saberRender;
    public SaberBaseShader screenShader;
    /**
     * -1 marks that no texture exists yet; doRender creates one lazily on the GL thread.
     */
    public int baseTexture = -1;
    /**
     * The animation clock; doRender measures elapsed seconds from this moment.
     */
    public long startTime = System.currentTimeMillis();
    // the line part the picker colours
    public LineBean pickedLine;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FsActivitySaberBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        FSSaberManager manager = FSSaberManager.getInstance();
        // FSSaberManager's bitmap is used when it is set; otherwise the demo photo is loaded.
        bitmap = manager.bitmap != null ? manager.bitmap : BitmapUtils.loadBitmap("demo/cartoon_demo1.jpg");
        // The line's end points come from the manager only when contours are known; otherwise the
        // bean keeps whatever points it starts with.
        if (manager.contoursPointF != null) {
            saber.setPoints(manager.getEndPoint());
        }
        // These widths match the seek bars' starting positions: 0.08 shows as 40 and 0.02 as 10.
        saber.params.glow.setLineWidth(0.08f);
        saber.params.body.setLineWidth(0.02f);
        saberRender = new SaberRender(this);
        screenShader = new SaberBaseShader();

        binding.lineLayout.lineView.setSaber(saber);
        binding.lineLayout.lineView.listener = new DrawLineView.LineListener() {
            @Override
            public void onLineChanged() {
                requestRender();
            }
        };
        setupWidth(binding.glowWidth, R.string.saber_glow, saber.params.glow);
        setupWidth(binding.bodyWidth, R.string.saber_body, saber.params.body);
        binding.glowColor.setOnClickListener(v -> pickColor(saber.params.glow));
        binding.bodyColor.setOnClickListener(v -> pickColor(saber.params.body));
        binding.glowColor.setOnLongClickListener(v -> typeColor(saber.params.glow));
        binding.bodyColor.setOnLongClickListener(v -> typeColor(saber.params.body));
        binding.picker.setHsvPickListener(new HSVPickerView.HsvPickListener() {
            @Override
            public void onHueChanged(int rgbColor) {
                setColor(pickedLine, rgbColor);
            }

            @Override
            public void onPickEnd() {
            }
        });
        // The surface is set up before the loop starts; renderLoop only posts while mThread
        // exists.
        initSv(binding.surfaceView);
        renderLoop();
    }

    /** A seek bar of 0 to 100 sets the line's width from 0 to a fifth of the shorter side. */
    public void setupWidth(com.garviria.filterset.view.SeekBarLayout layout, int title, LineBean line) {
        layout.titleText.setText(title);
        // Width times 500 gives the progress, so 0.08 becomes 40, and onProgressChanged divides by
        // 500 again.
        layout.seekBarMain.setProgress(Math.round(line.getLineWidth() * 500));
        layout.seekBarMain.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                line.setLineWidth(progress / 500f);
                layout.timeCounter.setText(String.valueOf(progress));
                requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** The glow's colour is its shine, the body's its diffuse colour. */
    public void pickColor(LineBean line) {
        pickedLine = line;
        // Seeds the picker with the colour that this part uses now.
        binding.picker.setColor(line == saber.params.glow ? line.getShineColor() : line.getDiffuseColor());
        binding.picker.setVisibility(View.VISIBLE);
    }

    public void setColor(LineBean line, int color) {
        // Glow and body are told apart by identity with saber.params.glow; any other line gets its
        // diffuse colour set.
        if (line == saber.params.glow) {
            line.setShineColor(color);
        } else {
            line.setDiffuseColor(color);
        }
        requestRender();
    }

    public boolean typeColor(LineBean line) {
        EditTextDialog dialog = new EditTextDialog();
        dialog.callback = text -> {
            try {
                // A missing hash is added, so "ff8800" is read as "#ff8800". parseColor rejects
                // any text it cannot read.
                setColor(line, Color.parseColor(text.startsWith("#") ? text : "#" + text));
            } catch (IllegalArgumentException e) {
                // not a colour: nothing changes
            }
        };
        dialog.show(getSupportFragmentManager(), "color");
        // Returning true consumes the long press, so the click handler's picker does not also
        // open.
        return true;
    }

    public void requestRender() {
        if (mThread != null) {
            // Pending render messages are dropped first, so a burst of changes leaves only one
            // draw queued.
            mThread.clearMsg(GL_MSG_RENDER);
            mThread.post(GL_MSG_RENDER, this::drawToSurface);
        }
    }

    /** Draws a frame now and the next one after FRAME_MS, so the line twinkles and flows. */
    public void renderLoop() {
        if (mThread != null) {
            // Each run queues the next one, so a single call keeps the loop going on its own.
            mThread.postDelayed(GL_MSG_FRAME, () -> {
                drawToSurface();
                renderLoop();
            }, FRAME_MS);
        }
    }

    @Override
    public void doRender() {
        // The texture is created here, on the GL thread, because texture creation is a GL call and
        // needs that thread's context.
        if (baseTexture == -1) {
            baseTexture = GlUtils.createTexture(bitmap);
        }
        float seconds = (System.currentTimeMillis() - startTime) / 1000f;
        // the line editor changes the nodes on the main thread
        synchronized (saber) {
            // Seconds are truncated to whole seconds here, so 2.7 is passed as 2, while the
            // renderer's time keeps the fraction.
            saber.updateMeshData((long) seconds, svWidth, svHeight);
        }
        saberRender.setSaberBean(saber);
        saberRender.time = seconds;
        saberRender.changeSize(svWidth, svHeight);
        saberRender.draw(baseTexture);
        // Switches back to the default framebuffer so the second pass draws on screen, across the
        // full surface.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        screenShader.changeSize(svWidth, svHeight);
        GLES20.glViewport(0, 0, svWidth, svHeight);
        screenShader.draw(saberRender.getRenderTexture());
    }

    @Override
    public void releaseGlRes() {
        saberRender.release();
        screenShader.release();
        // The value is reset to -1 so the next doRender makes a fresh texture.
        if (baseTexture != -1) {
            GlUtils.deleteTextures(baseTexture);
            baseTexture = -1;
        }
    }
}
