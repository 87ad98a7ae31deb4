/*
 * Debug screen for trying out the video export pipeline. The user picks a video through the system
 * picker, and onActivityResult resolves its file path and stores it as a MediaInfo. The export
 * buttons build an ExportConfig and run an exporter that writes to a new random-named MP4 under
 * external storage. Without a picked video it uses test renderer and audio sources, and with one
 * it uses that video's frames and PCM audio. A second button group runs a VideoExportSource on the
 * picked video. Each group's cancel and destroy buttons act on the exporter that group stored, and
 * destroy restores the group's initial button states.
 */
package com.prilaren.vavcomposition.export;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.util.FileUtils;

import modules.kit.composition.R;
import app.export.pipeline.ActivityExportListener;
import app.export.pipeline.AudioPcmInput;
import app.export.pipeline.DebugExportListener;
import app.export.pipeline.ErrorReporter;
import app.export.pipeline.ExportConfig;
import app.export.pipeline.TestAudioSource;
import app.export.pipeline.TestRenderer;
import app.export.pipeline.VideoExportSource;
import app.export.pipeline.VideoRenderer;
import app.export.util.media.MediaInfo;
import app.export.util.media.MediaType;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class TestExportActivity extends AppCompatActivity {

    /**
     * Output surface used by startPlaying.
     */
    public SurfaceView surfaceView;
    public MediaPlayer mediaPlayer;

    public Button selectVideoButton;

    /**
     * Null until a video is picked; the null case selects the test sources and fixed config for
     * export and blocks the reverse export.
     */
    public MediaInfo videoInfo;
    public TextView videoInfoText;

    public EditText widthEdit;
    public EditText heightEdit;

    public Button exportButton;
    public Button cancelExportButton;
    public Button destroyExportButton;
    public TextView exportProgressText;
    /**
     * Created on the first export press and reused by later presses until the destroy button
     * releases it.
     */
    public ErrorReporter exporter;

    public Button reverseExportButton;
    public Button reverseCancelButton;
    public Button reverseDestroyButton;
    /**
     * Replaced on each reverse export press.
     */
    public VideoExportSource reverseExporter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_export);
        surfaceView = findViewById(R.id.sv);

        selectVideoButton = findViewById(R.id.btn_select_video);
        selectVideoButton.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            // Request code 123 is the one onActivityResult checks.
            startActivityForResult(intent, 123);
        });

        videoInfoText = findViewById(R.id.tv_video_info);
        // videoInfo is still null here, so StringBuilder.append writes the text "null".
        videoInfoText.setText(new StringBuilder().append(videoInfo).toString());

        exportButton = findViewById(R.id.btn_export);
        exportButton.setOnClickListener(v -> {
            // Locks the group while an export runs; cancel stays available.
            exportButton.setEnabled(false);
            cancelExportButton.setEnabled(true);
            destroyExportButton.setEnabled(false);

            String dir = Environment.getExternalStorageDirectory() + "/test_export/";
            // A random UUID name gives each press a new file. If creating it fails, the error is
            // only logged and the export still starts.
            String output = dir + UUID.randomUUID().toString() + ".mp4";
            try {
                FileUtils.createFile(output);
            } catch (IOException e) {
                Log.e("TestExportActivity", "onCreate: ", e);
            }

            ExportConfig config;
            if (videoInfo == null) {
                ExportConfig.ExportConfigFactory factory = null;
                // Fixed settings for the test sources, including a 10 second duration converted to
                // microseconds, 10,000,000.
                config = factory.create(
                        8,
                        1.0f,
                        output,
                        false,
                        "",
                        "",
                        TimeUnit.SECONDS.toMicros(10),
                        1.0f,
                        true
                );
            } else {
                ExportConfig.ExportConfigFactory factory = null;
                // Settings are derived from the picked video.
                config = factory.createForShortSide(
                        output,
                        false,
                        "",
                        "",
                        videoInfo
                );
            }

            // Sources are chosen only when the exporter is created. If a video is picked after a
            // test export, the test sources stay in use until destroy clears the exporter.
            if (exporter == null) {
                if (videoInfo == null) {
                    exporter = new ErrorReporter();
                    TestRenderer renderer = new TestRenderer(TestExportActivity.this);
                    TestAudioSource audioSource = new TestAudioSource(TestExportActivity.this);
                    exporter.setSources(renderer, audioSource);
                } else {
                    exporter = new ErrorReporter();
                    VideoRenderer renderer = new VideoRenderer(videoInfo);
                    AudioPcmInput audioSource = new AudioPcmInput(videoInfo);
                    exporter.setSources(renderer, audioSource);
                }
            }

            exporter.startExport(config, new ActivityExportListener(this));
        });
        cancelExportButton = findViewById(R.id.btn_cancel);
        cancelExportButton.setOnClickListener(v -> {
            // Nothing to cancel before the first export.
            if (exporter == null) {
                return;
            }
            exporter.cancel();
        });
        destroyExportButton = findViewById(R.id.btn_destroy);
        destroyExportButton.setOnClickListener(v -> {
            if (exporter == null) {
                return;
            }
            exporter.release();
            // Cleared so the next export press builds a new exporter with sources matching the
            // current videoInfo.
            exporter = null;
            exportButton.setEnabled(true);
            cancelExportButton.setEnabled(false);
            destroyExportButton.setEnabled(false);
        });
        // Initial state: only export is enabled.
        exportButton.setEnabled(true);
        cancelExportButton.setEnabled(false);
        destroyExportButton.setEnabled(false);

        exportProgressText = findViewById(R.id.tv_export_progress);
        // Lets the progress text scroll when it grows past the view.
        exportProgressText.setMovementMethod(new ScrollingMovementMethod());

        reverseExportButton = findViewById(R.id.btn_reverse_export);
        reverseExportButton.setOnClickListener(v -> {
            // The reverse export needs a picked video, so the press does nothing without one.
            if (videoInfo == null) {
                return;
            }

            reverseExportButton.setEnabled(false);
            reverseCancelButton.setEnabled(true);
            reverseDestroyButton.setEnabled(false);

            String dir = Environment.getExternalStorageDirectory() + "/test_reverse_export/";
            String output = dir + UUID.randomUUID().toString() + ".mp4";
            try {
                FileUtils.createFile(output);
            } catch (IOException e) {
                Log.e("TestExportActivity", "onCreate: ", e);
            }

            ExportConfig config = null;
            ExportConfig.ExportConfigFactory factory = null;
            config = factory.createFromSource(
                    12,
                    output,
                    false,
                    "",
                    "",
                    videoInfo
            );

            // A new source is built from the current videoInfo on every press, unlike the main
            // export's reused exporter.
            reverseExporter = new VideoExportSource(videoInfo);
            reverseExporter.startExport(config, new DebugExportListener(this));
        });
        reverseCancelButton = findViewById(R.id.btn_reverse_cancel);
        reverseCancelButton.setOnClickListener(v -> {
            if (reverseExporter == null) {
                return;
            }
            reverseExporter.cancel();
        });
        reverseDestroyButton = findViewById(R.id.btn_reverse_destroy);
        reverseDestroyButton.setOnClickListener(v -> {
            if (reverseExporter == null) {
                return;
            }
            reverseExporter.release();
            reverseExporter = null;
            reverseExportButton.setEnabled(true);
            reverseCancelButton.setEnabled(false);
            reverseDestroyButton.setEnabled(false);
        });

        widthEdit = findViewById(R.id.et_width);
        heightEdit = findViewById(R.id.et_height);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123) {
            // Stays empty when the picker is cancelled or the lookup throws, which leaves
            // videoInfo unchanged.
            String path = "";
            if (resultCode == RESULT_OK) {
                try {
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
//        ContentResolver query
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
//        Query for the first record
                    cursor.moveToFirst();
                    // If the column is missing, getColumnIndex gives -1 and getString throws. The
                    // catch below handles that, leaving path empty.
                    int columnIndex = cursor.getColumnIndex(proj[0]);
//            Get the full path to the video
                    path = cursor.getString(columnIndex);
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!TextUtils.isEmpty(path)) {
                // The same path is passed as both path arguments.
                videoInfo = new MediaInfo(MediaType.VIDEO, path, path, 0);
                // Guarded because a result can arrive before the view is bound.
                if (videoInfoText != null) {
                    videoInfoText.setText(videoInfo.toString());
                }
            }
        }
    }

    /**
     * Stops and releases any earlier player first, so each call leaves a single player in use.
     */
    public static void startPlaying(TestExportActivity activity, String path) {
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.stop();
            activity.mediaPlayer.release();
            activity.mediaPlayer = null;
        }
        activity.mediaPlayer = new MediaPlayer();
        try {
            activity.mediaPlayer.setDataSource(path);
            // prepare blocks until the source is ready. The surface is attached after it and
            // before start, and any IOException is only logged, so nothing plays.
            activity.mediaPlayer.prepare();
            activity.mediaPlayer.setSurface(activity.surfaceView.getHolder().getSurface());
            activity.mediaPlayer.start();
        } catch (IOException e) {
            Log.e("TestExportActivity", "startPlaying: ", e);
        }
    }
}
