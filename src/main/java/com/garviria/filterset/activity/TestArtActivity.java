/*
 * Builds a flat list of styles from all of ArtStyleManager's groups, shows them in a horizontal
 * list beside a demo bitmap, and renders the picked one into the second image. applyArt is the
 * single entry point: the adapter's listener calls it with the tapped position, and both seek bars
 * get an ArtSeekListener built with this activity. Each render works on a fresh copy of the demo
 * bitmap; non-model and already downloaded model styles run on ThreadUtils.executor, and results
 * reach the screen through runOnUiThread.
 */
package com.garviria.filterset.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.calvinia.face.app.cn.R;
import com.garviria.filterset.adapter.ModuleArtAdapter;
import com.garviria.filterset.databinding.FsActivityTestArtBinding;

import java.util.ArrayList;
import java.util.List;

import app.activity.ArtSeekListener;
import app.data.BitmapUtils;
import app.download.DownloadHelper;
import app.download.DownloadState;
import app.effects.ArtStyleManager;
import app.util.ThreadUtils;
import app.util.ToastUtils;
import app.util.UrlUtils;
import prilaren.com.pack.bean.ArtStyle;
import prilaren.com.pack.bean.ArtStyleGroup;
import prilaren.com.pack.bean.ArtType;
import prilaren.com.pack.bean.FilterCallback;

/**
 * Art style test screen: the styles of config/artstyles.json over a demo photo; a pick renders the
 * style (its preset or shader chain, or for a model style the style-transfer network once its
 * model is fetched) with the intensity and grain of the two seek bars.
 */
public class TestArtActivity extends AppCompatActivity {

    public FsActivityTestArtBinding binding;
    public Bitmap bitmap;
    /**
     * Every group's styles in group order; the adapter is given this same list, so adapter
     * positions and applyArt indices agree.
     */
    public List<ArtStyle> styles = new ArrayList<>();
    public ModuleArtAdapter adapter;
    /** The picked style's place in the list, -1 before a pick. */
    public int artIndex = -1;

    /** Renders the style at the index with the seek bars' values; a model style's model is fetched first. */
    public void applyArt(int index) {
        // Out-of-range indices, -1 included, return without changing artIndex or the image.
        if (index < 0 || index >= styles.size()) {
            return;
        }
        artIndex = index;
        ArtStyle style = styles.get(index);
        binding.title.setText(style.displayName);
        // Seek bar progress is divided by 100, so progress 75 becomes 0.75; both values are stored
        // on the shared style object and stay on it for later picks.
        style.setIntensity(binding.firstSeekBar.getProgress() / 100f);
        style.grain = binding.secondSeekBar.getProgress() / 100f;
        // copy(ARGB_8888, false) gives an immutable copy, so a render never changes bitmap, which
        // firstImage still shows and the next pick reuses.
        Bitmap source = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        FilterCallback<Bitmap> show = new FilterCallback<Bitmap>() {
            @Override
            public void onCallback(Bitmap result, int code) {
                // The result may arrive on a worker thread, so the ImageView is set through
                // runOnUiThread; the code argument is not checked here.
                runOnUiThread(() -> binding.secondImage.setImageBitmap(result));
            }

            @Override
            public void onProgress(float progress) {
            }
        };
        // Three paths: a non-model style renders itself on the executor, a model style already
        // marked downloaded goes through ArtStyleManager, and any other model style downloads its
        // model first.
        if (style.getType() != ArtType.Model) {
            ThreadUtils.executor.execute(() -> style.render(source, show));
        } else if (style.downloadState == DownloadState.SUCCESS) {
            ThreadUtils.executor.execute(() -> ArtStyleManager.instance.applyStyle(style, source, show));
        } else {
            // The model file is saved to style.getModelPath(), fetched from the model URL after
            // UrlUtils.resolveUrl.
            DownloadHelper.getInstance().download(style.name, UrlUtils.resolveUrl(style.getModelUrl()), style.getModelPath(),
                    (url, progress, total, state) -> {
                        // On success the state is recorded, so the next pick of this style skips
                        // the download, and the style is applied with the same copied bitmap and
                        // callback; other states do nothing.
                        if (state == DownloadState.SUCCESS) {
                            style.downloadState = DownloadState.SUCCESS;
                            ArtStyleManager.instance.applyStyle(style, source, show);
                        } else if (state == DownloadState.FAIL) {
                            // The toast goes through runOnUiThread because the thread of the
                            // download callback is not fixed here.
                            runOnUiThread(() -> ToastUtils.showResToast(R.string.failed_to_download));
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FsActivityTestArtBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The demo photo is loaded once and reused as the source of every render.
        bitmap = BitmapUtils.loadBitmap("demo/cartoon_demo1.jpg");
        binding.firstImage.setImageBitmap(bitmap);
        binding.firstSeekBar.setOnSeekBarChangeListener(new ArtSeekListener(this));
        binding.secondSeekBar.setOnSeekBarChangeListener(new ArtSeekListener(this));

        // loadStyles runs before styleGroups is read; a null styleGroups leaves the list empty
        // instead of failing.
        ArtStyleManager.instance.loadStyles();
        if (ArtStyleManager.instance.styleGroups != null) {
            for (ArtStyleGroup group : ArtStyleManager.instance.styleGroups) {
                styles.addAll(group.artStyles);
            }
        }
        adapter = new ModuleArtAdapter(this);
        adapter.artStyles = styles;
        binding.list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.list.setAdapter(adapter);
        // The picked style argument is ignored; the position alone selects from styles.
        adapter.listener = (pos, picked) -> applyArt(pos);
    }
}
