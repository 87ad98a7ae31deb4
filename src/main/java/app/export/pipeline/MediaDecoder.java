/*
 * Wraps a MediaExtractor and a MediaCodec decoder for one audio or video track of a source. The
 * constructor opens the source, selects the first matching track and, for video, blocks until
 * KeyFrameTimesManager holds key frame times for it. createCodec must run before pumpCodec or
 * seekTo do anything, and surface must be set before createCodec for rendering to reach it.
 * pumpCodec feeds samples and hands at most one decoded frame per call to the listener, keeping
 * rangeStartUs and rangeEndUs on the key frame interval that holds the latest frame.
 */
package app.export.pipeline;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import app.util.FileUtils;
import app.export.util.media.MediaInfo;
import app.export.util.media.MediaType;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import lombok.SneakyThrows;

/**
 * 提供mediacodec解码功能
 */
public class MediaDecoder {

    public interface FrameListener {
    }

    /**
     * The track duration from the format when present, otherwise the source's value. pumpCodec
     * reports it as the current time at end of stream and uses it as the upper bound of the last
     * interval.
     */
    public final long durationUs;

    /**
     * Format of the selected track. createCodec overwrites its width and height with the trial
     * values it configures.
     */
    public MediaFormat format;

    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo;
    /**
     * Key frame interval around the last decoded frame, start inclusive and end exclusive. It
     * stays 0 until at least two key frame times exist.
     */
    public long rangeStartUs;
    public long rangeEndUs;

    public SurfaceTexture surfaceTexture;
    /**
     * Passed to configure, so it must be assigned before createCodec. When it is null, decoded
     * output stays in codec buffers.
     */
    public Surface surface;
    public volatile boolean released;
    public volatile boolean started;

    /**
     * Gates the flush in seekTo.
     */
    public volatile boolean hasOutput = false; // 至少收到过一个frame

    public MediaExtractor extractor;
    public int trackIndex;

    /**
     * Method reference that forwards SurfaceTexture frame callbacks to onFrameAvailable.
     */
    public final SurfaceTexture.OnFrameAvailableListener frameAvailableListener = this::onFrameAvailable;

    // Listener
    public FrameListener listener;

    /**
     * Key frame times in microseconds. The interval search in pumpCodec relies on them being in
     * ascending order.
     */
    public List<Long> frameTimestamps = new ArrayList<>();
    /**
     * -1 until the first frame is decoded; after that it holds the currentTimeUs that preceded the
     * latest frame.
     */
    public long previousTimeUs = -1;
    public boolean outputEos;
    public long currentTimeUs;

    public String logTag;

    public MediaInfo source;

    @SneakyThrows
    public MediaDecoder(MediaInfo source) {
        this.source = source;
        logTag = source.mediaType == MediaType.VIDEO ? "V: " : "A: ";
        extractor = new MediaExtractor();
        // 1: assets, 0: 外部文件
        if (source.sourceType == 1) {
            AssetFileDescriptor assetFd = AssetFileOpener.instance.openAssetFd(source.path);
            extractor.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
        } else if (source.sourceType == 0) { // 外部
            // Content URIs are opened read-only through the content resolver; plain paths go
            // straight to the extractor.
            if (FileUtils.isContentUri(source.path)) {
                Uri uri = Uri.parse(source.path);
                ParcelFileDescriptor descriptor = FileUtils.context.getContentResolver().openFileDescriptor(uri, "r");
                if (descriptor == null) {
                    throw new RuntimeException("???");
                }
                FileDescriptor fd = descriptor.getFileDescriptor();
                extractor.setDataSource(fd);
            } else {
                extractor.setDataSource(source.path);
            }
        } else {
            throw new RuntimeException("unsupported.");
        }
        String targetMimePrefix = source.mediaType == MediaType.AUDIO ? "audio" : "video";
        trackIndex = -1;
        // Picks the first track whose MIME type starts with "audio" or "video". A source with no
        // such track throws a checked Exception, which @SneakyThrows lets pass undeclared.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            if (format.getString(MediaFormat.KEY_MIME).startsWith(targetMimePrefix)) {
                trackIndex = i;
                break;
            }
        }
        if (trackIndex < 0) {
            throw new Exception("No track found for " + (source.mediaType == MediaType.AUDIO ? "audio" : "video"));
        }
        extractor.selectTrack(trackIndex);

        format = extractor.getTrackFormat(trackIndex);

        if (source.mediaType == MediaType.VIDEO && frameTimestamps.isEmpty()) {
            // 取关键帧时间，未缓存时交给后台线程提取并等待结果
            KeyFrameTimesManager manager = KeyFrameTimesManager.instance;
            ArrayList<Long> times;
            // An empty path, or a source the manager already marked as failed, gets no key frame
            // times.
            if (TextUtils.isEmpty(source.path)) {
                times = new ArrayList<>();
            } else if (manager.failed.contains(source)) {
                times = new ArrayList<>();
            } else if (manager.keyFrameTimes.keySet().contains(source)) {
                // The cached list is used without cloning here, unlike the waiting branch below;
                // addAll copies its elements into frameTimestamps either way.
                times = manager.keyFrameTimes.get(source);
            } else {
                // Queues the source only when no stage of the manager knows it yet. If the manager
                // reports it is not running, a new single-thread worker running processQueue is
                // started first.
                if (!manager.pendingQueue.contains(source) && !manager.processing.contains(source)
                        && !manager.failed.contains(source)
                        && !manager.keyFrameTimes.keySet().contains(source) && !TextUtils.isEmpty(source.path)
                        && !manager.keyFrameTimes.keySet().contains(source)) {
                    if (!manager.running) {
                        Executors.newSingleThreadExecutor(KeyFrameTimesManager::newThread)
                                .execute(() -> manager.processQueue());
                    }
                    manager.pendingQueue.add(source);
                }
                // Blocks this thread until the source appears as failed or with times. The 300 ms
                // wait timeout makes the loop recheck even without a notify. An interrupt is
                // printed and ignored, so only the manager's result ends the wait.
                synchronized (manager.lock) {
                    while (!manager.failed.contains(source) && !manager.keyFrameTimes.keySet().contains(source)) {
                        try {
                            manager.lock.wait(300L, 0);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!manager.failed.contains(source) && manager.keyFrameTimes.keySet().contains(source)) {
                        times = (ArrayList<Long>) manager.keyFrameTimes.get(source).clone();
                    } else {
                        times = new ArrayList<>();
                    }
                }
            }
            frameTimestamps.addAll(times);
            // Needs at least two key frame times; with fewer, from a failure or an empty path, the
            // range stays unset.
            if (frameTimestamps.size() >= 2) {
                rangeStartUs = frameTimestamps.get(0); // 认为第一个 timestamp 位置是片头
                rangeEndUs = frameTimestamps.get(1);
            }
        }

        bufferInfo = new MediaCodec.BufferInfo();
        released = false;
        // Prefers the container's track duration and falls back to the duration stored in
        // MediaInfo.
        if (format.containsKey(MediaFormat.KEY_DURATION)) {
            durationUs = format.getLong(MediaFormat.KEY_DURATION);
        } else {
            durationUs = source.durationUs;
        }
    }

    /**
     * Returns true after delivering one decoded frame. It returns false at end of stream, without
     * a codec, or when 100 rounds of feeding and draining produce no frame. Each round queues at
     * most one input sample, waiting 1 ms for an input buffer, and then drains output with a 3 ms
     * wait per dequeue.
     */
    public boolean pumpCodec() {
        if (null == codec) {
            return false;
        }
        for (int i = 0; i < 100; i++) {
            int inputIndex = codec.dequeueInputBuffer(1_000L);
            if (inputIndex > -1) {
                ByteBuffer inputBuffer = codec.getInputBuffers()[inputIndex];
                int ret = extractor.readSampleData(inputBuffer, 0);
                // With no samples left, an empty buffer flagged END_OF_STREAM lets the decoder
                // push out its remaining frames.
                if (ret < 0) {
                    codec.queueInputBuffer(
                            inputIndex,
                            0,
                            0,
                            0,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM
                    );
                } else {
                    if (extractor.getSampleTrackIndex() != trackIndex) {
                        extractor.getSampleTrackIndex();
                    }
                    // Queuing the sample's own time makes output frames carry the container's
                    // presentation times; advance then moves the extractor to the next sample.
                    long timeUs = extractor.getSampleTime();
                    codec.queueInputBuffer(
                            inputIndex,
                            0,
                            ret,
                            timeUs,
                            0
                    );
                    extractor.advance();
                }
            }

            while (true) {
                int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 3_000L);
                // When nothing is ready, control goes back to feed another sample. Buffer-set and
                // format-change notices are skipped by dequeuing again.
                if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    break;
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    continue;
                } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    continue;
                } else if (outputIndex < 0) {
                    throw new RuntimeException("unexpected result from dequeueOutputBuffer: " + outputIndex);
                }
                // End of stream moves the position to the full duration, so callers see decoding
                // as finished.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    currentTimeUs = durationUs;
                    outputEos = true;

                    // this frame is EOS, must not be rendered
                    codec.releaseOutputBuffer(outputIndex, false);
                    return false;
                }

                hasOutput = true;
                previousTimeUs = currentTimeUs;
                currentTimeUs = bufferInfo.presentationTimeUs;
                outputEos = false;

                // GOP only: 如果 pts 在当前GOP中，那么不需要更新 GOP
                if (frameTimestamps.size() >= 2 && (currentTimeUs < rangeStartUs || currentTimeUs >= rangeEndUs)) {
                    // 用二分法找到与 pts 相邻的左右 timestamp (GOP)
                    int lastIndex = frameTimestamps.size();
                    // This runs only when the new time leaves the cached interval, so frames
                    // inside one interval cost no search. At or past the duration, the interval
                    // runs from the second-to-last key frame to durationUs.
                    if (currentTimeUs >= durationUs) {
                        rangeStartUs = frameTimestamps.get(lastIndex - 2);
                        rangeEndUs = durationUs;
                    } else {
                        // Narrows to adjacent key frames with left <= pts < right. Example with
                        // times [0, 2s, 4s, 6s] and pts 4.5s: middle index 2 (4s) is below pts and
                        // index 3 (6s) is above, giving [4s, 6s). With pts 1s, the first step
                        // moves right to 2; then middle 1 (2s) is above pts while index 0 is not,
                        // giving [0, 2s).
                        int leftIndex = 0;
                        int rightIndex = lastIndex;
                        while (rightIndex - leftIndex > 1) {
                            int middle = (rightIndex + leftIndex) / 2;
                            long middlePst = frameTimestamps.get(middle);
                            if (currentTimeUs == middlePst) {
                                leftIndex = middle;
                                rightIndex = leftIndex + 1;
                                break;
                            } else if (currentTimeUs < middlePst) { // currentTimeUs < middle
                                if (frameTimestamps.get(middle - 1) > currentTimeUs) { // pts < left
                                    rightIndex = middle;
                                    continue;
                                } else {
                                    rightIndex = middle;
                                    leftIndex = middle - 1;
                                }
                                break;
                            } else { // pts > middle
                                if (currentTimeUs < frameTimestamps.get(middle + 1)) { // right > pts
                                    leftIndex = middle;
                                    rightIndex = middle + 1;
                                } else {
                                    leftIndex = middle;
                                    continue;
                                }
                                break;
                            }
                        }
                        rangeStartUs = frameTimestamps.get(leftIndex);
                        rangeEndUs = frameTimestamps.get(rightIndex);
                    }
                }
                // A frame is drawn to the surface only when a listener exists, and that listener
                // gets the output buffer first. Without a listener the buffer is released undrawn.
                boolean doRender = false;
                if (listener != null) {
                    ByteBuffer outputBuffer = codec.getOutputBuffers()[outputIndex];
                    ((VideoRenderer.DecoderCallback) listener).onDecoded(outputBuffer, bufferInfo);
                    doRender = true;
                }
                codec.releaseOutputBuffer(outputIndex, doRender /*render*/);

                return true;
            }
        }
        return false;
    }

    /**
     * Exceptions thrown by the listener are caught and logged here, so they do not propagate to
     * the SurfaceTexture's caller.
     */
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            if (listener != null) {
                ((VideoRenderer.DecoderCallback) listener).onFrameAval();
            }
        } catch (Exception e) {
            Log.e("BaseDecoder", "Onframeavailable: ", e);
        }
    }

    /**
     * Moves the extractor to the sync sample at or before pts, with pts clamped to durationUs, and
     * does nothing before createCodec. The flush is skipped until a frame has been output, and a
     * flush error is only logged. currentTimeUs takes the extractor's new sample time, which
     * MediaExtractor reports as -1 when no sample remains; if reading it throws, the requested pts
     * is used instead.
     */
    public void seekTo(long pts) {
        if (null == codec || null == extractor) {
            return;
        }
        if (pts > durationUs) {
            pts = durationUs;
        }
        extractor.seekTo(pts, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        try {
            // 只有收到过输出后才 flush
            if (hasOutput) {
                codec.flush();
            }
        } catch (Exception e) {
            Log.e("BaseDecoder", "seekTo: ", e);
        }
        try {
            currentTimeUs = extractor.getSampleTime();
        } catch (Exception e) {
            Log.e("BaseDecoder", "seekTo: ", e);
            currentTimeUs = pts;
        }
        outputEos = false;
    }

    /**
     * Creates a decoder for the track's MIME type and tries configure and start with square sizes
     * from 100x100 up to 1999x1999, one pixel at a time, keeping the first that succeeds. The
     * trial values replace the track's own width and height in format. If every size fails, the
     * last exception is thrown. A 100 ms sleep follows a successful start.
     */
    @SneakyThrows
    public void createCodec() {
        codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));

        int minWidth = 100;
        int minHeight = 100;
        boolean success = false;
        Exception lastException = null;
        for (int width=minWidth, height=minHeight; width < 2000; width++, height++) {
            format.setInteger(MediaFormat.KEY_WIDTH, width);
            format.setInteger(MediaFormat.KEY_HEIGHT, height);
            try {
                codec.configure(format, surface, null, 0);
                codec.start();
                started = true;
            } catch (Exception e) {
                lastException = e;
                continue;
            }
            success = true;
            Log.e("decoder init", "decoder W:" + width);
            break;
        }
        if (! success) {
            throw lastException;
        }

        try {
            Thread.sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "BaseDecoder{" +
                "decoder=" + codec +
                ", outputEOS=" + outputEos +
                ", released=" + released +
                '}';
    }
}
