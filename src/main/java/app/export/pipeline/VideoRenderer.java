/*
 * Renders one media item's video into export frames. MediaCodec decodes onto a SurfaceTexture, and
 * each decoded image is copied into a pooled off-screen FrameBuffer. init sizes the pool from free
 * heap, builds the GL programs and the decoder, and creates the decoder's Surface on a dedicated
 * HandlerThread. render maps export time to source time with mapTime and refills the pool with
 * decodeUpTo when that time is not covered. drawFrame then draws the pooled frame at or just
 * before it. Filled slots stay sorted by timeUs ahead of reset ones, which the binary search
 * depends on.
 */
package app.export.pipeline;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import app.export.gl.RenderContext;
import app.gl.core.Frame;
import app.gl.core.FrameBuffer;
import app.gl.core.TextureGenerator;
import app.gl.core.TransformMatrix;
import app.gl.filter.SurfaceDrawer;
import app.gl.filter.TextureRenderer;
import app.export.util.media.MediaInfo;
import app.export.util.media.MediaType;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

public class VideoRenderer implements Renderer {
    /** What the decoder tells of each output buffer and of the frame reaching the surface. */
    public interface DecoderCallback extends MediaDecoder.FrameListener {
        void onDecoded(ByteBuffer buffer, MediaCodec.BufferInfo info);

        void onFrameAval();
    }

    /**
     * One pool slot: a decoded frame's source time and its copy in a FrameBuffer. A reset slot has
     * timeUs Long.MAX_VALUE, so unused slots sort after every filled one.
     */
    public static class VFrame {
        public long timeUs;
        /**
         * firstFrame marks the frame whose time equals the first time decoded in init, and
         * lastFrame marks the final frame before end of stream. These let render treat times
         * before or after the pool as covered.
         */
        public boolean firstFrame;
        public boolean lastFrame;

        public FrameBuffer texture;

        public VFrame() {
            reset();
        }

        public void reset() {
            timeUs = Long.MAX_VALUE;
            lastFrame = false;
            firstFrame = false;
        }

        @Override
        public String toString() {
            return "VFrame{" +
                    ", srcTimeUs=" + timeUs +
                    ", srcFirstFrame=" + firstFrame +
                    ", srcLastFrame=" + lastFrame +
                    '}';
        }
    }

    public final MediaInfo info;

    public final TextureRenderer textureRenderer;
    public final SurfaceDrawer surfaceDrawer;
    public final TextureGenerator textureGenerator;

    public int width, height;
    /**
     * Shared between the decode loop and the decoder callback. awaitingFrame is true from a
     * buffer's release to the surface until the SurfaceTexture reports that frame.
     */
    public final int[] bufferLock = new int[0];
    public boolean awaitingFrame;
    /**
     * Time of the first frame decoded in init, or 0 if none was decoded. A pooled frame at exactly
     * this time is marked firstFrame.
     */
    public long currentTimeUs;
    /**
     * renderTimeMs and fillTimeMs accumulate wall-clock milliseconds spent drawing and decoding,
     * which release logs.
     */
    public long renderTimeMs;
    public long fillTimeMs;

    public MediaDecoder decoder;

    /**
     * frameCount is the number of filled slots, always the front of frames. maxFrames is the pool
     * size chosen in init.
     */
    public int frameCount, maxFrames;
    public final List<VFrame> frames;
    public final Comparator<VFrame> frameOrder = (o1, o2) -> Long.compare(o1.timeUs, o2.timeUs);
    /**
     * Reused as the probe for every binary search, so no object is allocated per draw.
     */
    public final VFrame searchKey = new VFrame();

    public HandlerThread decodeThread;

    public VideoRenderer(MediaInfo info) {
        if (info == null || info.mediaType != MediaType.VIDEO) {
            throw new IllegalArgumentException("mmd->" + info);
        }
        this.info = info;

        textureRenderer = new TextureRenderer();
        surfaceDrawer = new SurfaceDrawer();
        textureGenerator = new TextureGenerator();

        frames = new LinkedList<>();
    }

    /**
     * Identity mapping from export time to source time; subclasses override it to change playback
     * order.
     */
    public long mapTime(long timeUs) {
        return timeUs;
    }

    /**
     * Refills the pool up to the first frame at or after targetTimeUs, or up to end of stream.
     * Only the newest frame is kept, moved to slot 0, and the rest are reset. Example: slots at 0,
     * 33 and 66 ms become [66, reset, reset] with frameCount 1.
     */
    public final void decodeUpTo(long targetTimeUs) {
        if (frameCount > 0) {
            for (int i = 0; i < frameCount - 1; i++) {
                frames.get(i).reset();
            }
            Collections.swap(frames, 0, frameCount - 1);
            frameCount = 1;
        }
        // A seek happens only when the target is not ahead of the decoder's current time or lies
        // beyond decoder.rangeEndUs. Otherwise decoding continues forward from where it stopped.
        if (targetTimeUs <= decoder.currentTimeUs || targetTimeUs > decoder.rangeEndUs) {
            decoder.seekTo(targetTimeUs);
            // While the decoder's currentTimeUs stays negative after a seek, the seek is retried 1
            // ms earlier each time. Example: target 2,000,000 tries 1,999,000, then 1,998,000, and
            // so on, until a non-negative time appears or t falls below zero.
            if (decoder.currentTimeUs < 0) {
                long t = targetTimeUs;
                while (t >= 0) {
                    if (decoder.currentTimeUs >= 0) {
                        break;
                    }
                    t -= 1_000;
                    decoder.seekTo(t);
                }
            }
        }
        // Each pass decodes at most one output frame. A pumpCodec exception is printed and counted
        // as no frame.
        for (; ; ) {
            boolean hasFrame;
            try {
                hasFrame = decoder.pumpCodec();
            } catch (Exception e) {
                e.printStackTrace();
                hasFrame = false;
            }

            // Waits until the SurfaceTexture has reported the frame just released to it, so that
            // updateTexImage below latches that frame.
            synchronized (bufferLock) {
                while (awaitingFrame) {
                    try {
                        bufferLock.wait();
                    } catch (InterruptedException e) {
                        Log.e("VideoRenderer", "onFrameDecoded: ", e);
                        throw new RuntimeException(e);
                    }
                }
            }

            // Without a frame, reaching output end of stream marks the newest pooled frame as
            // lastFrame and stops. Running out of frames before end of stream throws.
            if (!hasFrame) {
                if (!decoder.outputEos) {
                    throw new RuntimeException();
                }
                if (frameCount > 0) {
                    frames.get(frameCount - 1).lastFrame = true;
                }
                break;
            }

            long timeUs = decoder.currentTimeUs;
            // Latches the decoded image into the external texture. Its transform matrix is then
            // copied into the renderer so the copy is drawn with the correct orientation and crop.
            decoder.surfaceTexture.updateTexImage();

            TransformMatrix matrix = textureRenderer.textureMatrix;
            SurfaceTexture surfaceTexture = decoder.surfaceTexture;
            if (surfaceTexture != null) {
                surfaceTexture.getTransformMatrix(matrix.values);
                matrix.buffer.put(matrix.values).position(0);
            }

            // When the pool is full, the oldest slot is removed from the front, reset and
            // appended, which keeps time order. Example: with maxFrames 3 holding 0, 33 and 66 ms,
            // the 0 ms slot moves to the end and receives the new frame.
            if (frameCount >= maxFrames) {
                VFrame first = frames.remove(0);
                first.reset();
                frames.add(first);
                frameCount--;
            }

            VFrame frame = frames.get(frameCount);
            int fWidth = width;
            int fHeight = height;
            // The slot's FrameBuffer is created only when it is missing or its size differs from
            // the canvas. An old buffer and its attached texture are released first.
            if (frame.texture == null
                    || (frame.texture.spec == null ? 0 : frame.texture.spec.textureSize.width) != fWidth
                    || (frame.texture.spec == null ? 0 : frame.texture.spec.textureSize.height) != fHeight) {
                if (frame.texture != null) {
                    frame.texture.getAttachedTexture().release();
                    frame.texture.release();
                    frame.texture = null;
                }
                frame.texture = FrameBuffer.create(fWidth, fHeight);
                if (frame.texture == null || !frame.texture.isValid()) {
                    throw new RuntimeException("???");
                }
            }
            // Copies the external texture into the slot's own FrameBuffer, so the pooled image
            // survives after the decoder moves on.
            GLES20.glUseProgram(textureRenderer.programId);
            textureRenderer.bindTexture("inputImageTexture", textureGenerator);
            textureRenderer.draw(frame.texture);
            GLES20.glUseProgram(0);

            frame.timeUs = timeUs;
            if (timeUs == currentTimeUs) {
                frame.firstFrame = true;
            }
            frameCount++;

            // Stops at the first frame at or past the target. Since drawFrame picks the frame at
            // or before a time, the frames on both sides of the target are now pooled.
            if (timeUs >= targetTimeUs) {
                break;
            }
        }
    }

    @Override
    public void init(RenderContext rc, ExportConfig config, int canvasWidth, int canvasHeight) {
        // Assumes 4 bytes per pixel. Headroom is the maximum heap minus what is in use. Example: a
        // 1280x720 canvas needs 3,686,400 bytes per frame, so 104,857,600 bytes of headroom gives
        // 28 slots.
        long memPerFrame = canvasWidth * canvasHeight * 4;
        Runtime runtime = Runtime.getRuntime();
        long maxCanUseSize = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        // At least one slot, even when headroom is smaller than one frame.
        this.maxFrames = (int) Math.max(1, maxCanUseSize / memPerFrame);
        Log.e("VideoRenderer", "init: maxBufferSize->" + this.maxFrames + " memPer->" + memPerFrame + " maxAvai->" + maxCanUseSize);

        frames.clear();
        List<VFrame> list = frames;
        int count = maxFrames;
        Supplier<VFrame> factory = VFrame::new;
        if (list == null || !list.isEmpty() || count < 0) {
            throw new IllegalArgumentException("list->" + list + " count->" + count + " factory->" + factory);
        }
        for (int i = 0; i < count; i++) {
            list.add(factory.get());
        }

        textureRenderer.ensureProgram();
        textureRenderer.setViewport(0, 0, canvasWidth, canvasHeight);
        width = canvasWidth;
        height = canvasHeight;

        // Supplies the texture id that initDecoderSurface binds the decoder's SurfaceTexture to,
        // so this must come first.
        textureGenerator.create(null);

        surfaceDrawer.ensureProgram();
        surfaceDrawer.setViewport(0, 0, canvasWidth, canvasHeight);

        try {
            decoder = new MediaDecoder(info);

            // The SurfaceTexture is built on this thread so that its frame-available callbacks run
            // on this thread's Looper. They can then arrive while decodeUpTo waits on bufferLock.
            // The latch makes init wait, and an error raised there is rethrown here.
            decodeThread = new HandlerThread("VideoRenderer st");
            decodeThread.start();
            Handler handler = new Handler(decodeThread.getLooper());

            CountDownLatch latch = new CountDownLatch(1);
            Exception[] error = {null};
            handler.post(() -> initDecoderSurface(latch, error));
            latch.await();
            if (error[0] != null) {
                throw error[0];
            }

            // Decoding the first frame after a seek to 0 records its time in currentTimeUs, which
            // later marks firstFrame.
            decoder.createCodec();
            decoder.seekTo(0);
            if (!decoder.pumpCodec()) {
                currentTimeUs = 0L;
            } else {
                currentTimeUs = decoder.currentTimeUs;
            }
            // A frame released to the surface is awaited until the SurfaceTexture reports it.
            decoder.listener = new DecoderCallback() {
                AtomicInteger processed = new AtomicInteger(0);

                @Override
                public void onDecoded(ByteBuffer buffer, MediaCodec.BufferInfo info) {
                    synchronized (bufferLock) {
                        awaitingFrame = true;
                    }
                }

                @Override
                public void onFrameAval() {
                    synchronized (bufferLock) {
                        awaitingFrame = false;
                        bufferLock.notifyAll();
                    }
                }
            };
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        fillTimeMs = 0;
        renderTimeMs = 0;
    }

    /**
     * Runs on decodeThread. The latch is counted down in finally, so init resumes even when
     * creation throws, and the exception reaches init through ref[0].
     */
    public void initDecoderSurface(CountDownLatch countDownLatch, Exception[] ref) {
        try {
            MediaDecoder decoder = this.decoder;
            int textureId = textureGenerator.getTextureId();
            decoder.surfaceTexture = new SurfaceTexture(textureId);
            decoder.surfaceTexture.setOnFrameAvailableListener(decoder.frameAvailableListener);
            decoder.surface = new Surface(decoder.surfaceTexture);
        } catch (Exception e) {
            Log.e("VideoRenderer", "init: ", e);
            ref[0] = e;
        } finally {
            countDownLatch.countDown();
        }
    }

    /**
     * Binary search over the whole pool. On a miss, the insertion point minus one gives the newest
     * frame before srcTimeUs, or slot 0 when srcTimeUs precedes every frame. Example: slots at 0,
     * 33 and 66 ms with time 50 give insertion point 2, so slot 1 (33 ms) is drawn.
     */
    public final void drawFrame(Frame target, long srcTimeUs) {
        searchKey.timeUs = srcTimeUs;
        int index = Collections.binarySearch(frames, searchKey, frameOrder);
        if (index < 0) {
            index = (-index - 1);
            if (index == 0) {
                index = 0;
            } else {
                index--;
            }
        }

        VFrame frame = frames.get(index);

        GLES20.glUseProgram(surfaceDrawer.programId);
        surfaceDrawer.bindTexture("inputImageTexture", frame.texture.spec);
        surfaceDrawer.draw(target);
        GLES20.glUseProgram(0);
    }

    @Override
    public void render(ExportConfig config, Frame target, long timeUs) {
        long srcTimeUs = mapTime(timeUs);

        // Covered means srcTimeUs lies between the first and newest pooled frames. It may also
        // fall beyond either end when that end is marked firstFrame or lastFrame. An empty pool
        // always counts as out of range.
        boolean outOfRange = frameCount <= 0 || (srcTimeUs < frames.get(0).timeUs || srcTimeUs > frames.get(frameCount - 1).timeUs)
                && !(srcTimeUs > frames.get(frameCount - 1).timeUs && frames.get(frameCount - 1).lastFrame)
                && !(srcTimeUs < frames.get(0).timeUs && frames.get(0).firstFrame);
        if (outOfRange) {
            long s = System.currentTimeMillis();
            try {
                // A decode error is printed, and the draw still uses whatever frames are pooled.
                decodeUpTo(srcTimeUs);
            } catch (Exception e) {
                e.printStackTrace();
            }
            fillTimeMs += (System.currentTimeMillis() - s);

            s = System.currentTimeMillis();
            drawFrame(target, srcTimeUs);
            renderTimeMs += System.currentTimeMillis() - s;
        } else {
            long s = System.currentTimeMillis();
            drawFrame(target, srcTimeUs);
            renderTimeMs += System.currentTimeMillis() - s;
        }
    }

    @Override
    public void release() {
        // release resources
        GLES20.glUseProgram(0);
        textureRenderer.release();
        MediaDecoder decoder = this.decoder;
        if (decoder != null) {
            // The decoder is flagged as released before its surface, codec and extractor are torn
            // down. Each codec and extractor step is caught and logged, so one failure does not
            // stop the rest.
            decoder.released = true;
            SurfaceTexture surfaceTexture = decoder.surfaceTexture;
            if (surfaceTexture != null) {
                surfaceTexture.release();
                decoder.surfaceTexture = null;
            }
            Surface surface = decoder.surface;
            if (surface != null) {
                surface.release();
                decoder.surface = null;
            }
            decoder.started = false;
            MediaCodec codec = decoder.codec;
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception e) {
                    Log.e("BaseDecoder", "release: ", e);
                }
                try {
                    decoder.codec.release();
                } catch (Exception e) {
                    Log.e("BaseDecoder", "release: ", e);
                }
                decoder.codec = null;
            }
            try {
                if (decoder.extractor != null) {
                    decoder.extractor.release();
                }
            } catch (Exception e) {
                Log.e("BaseDecoder", "release: ", e);
            } finally {
                decoder.extractor = null;
            }
            this.decoder = null;
        }
        textureGenerator.release();
        GLES20.glUseProgram(0);
        surfaceDrawer.release();
        // Every slot's FrameBuffer and attached texture are freed and the slot is reset. The slots
        // stay in the list, and init clears it before refilling.
        for (VFrame frame : frames) {
            FrameBuffer texture = frame.texture;
            if (texture != null) {
                texture.getAttachedTexture().release();
                texture.release();
                frame.texture = null;
            }
            frame.reset();
        }
        // release thread
        if (decodeThread != null) {
            // quitSafely lets messages already posted run before the looper stops.
            decodeThread.quitSafely();
            decodeThread = null;
        }

        // A GMT-zoned HH:mm:ss.SSS formatter turns the millisecond totals into durations. For
        // example, 83,250 ms prints as 00:01:23.250.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date date = new Date();
        date.setTime(fillTimeMs);
        String fillTimeStr = sdf.format(date);
        date.setTime(renderTimeMs);
        String renderFrameCostStr = sdf.format(date);

        Log.e("VideoRenderer", "DEBUG_TIME_OVERHEAD: fillBefore->" + fillTimeStr + " renderFrameCostStr->" + renderFrameCostStr);
    }
}
