/*
 * Runs a two-pass image enhancement for a first and a second variant of one source bitmap: a basic
 * pass, then a portrait pass, both through native model calls. The constructor starts loadImages
 * on a background executor. That method decodes the source and any intermediate results already
 * saved on disk, then the latch is released. finishStep later runs one pass under a shared lock.
 * Each pass stores its bitmap in the matching first or second field, reports to the listener and
 * folds its timing into averages kept in preferences. The inherited cancelled flag is checked
 * between steps, and release also cancels native work.
 */
package app.enhance.task;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.prilaren.utils.EncryptShaderUtil;
import com.prilaren.utils.ReminiJniUtil;

import ads.core.ModelLocks;
import app.model.ModelApplication;
import app.enhance.model.config.TaskParams;
import app.enhance.util.AssetPaths;
import app.util.ThreadUtils;
import app.enhance.util.Prefs;
import app.util.FileUtils;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class EnhanceTask extends ImageTask {
    /**
     * Path of the portrait model weights, set by runPortraitSr and passed with the parameter bytes
     * to the native call.
     */
    public String modelPath;
    /**
     * Basic-pass results for the first and second variant; a non-null value makes finishStep skip
     * that pass and only report it as done.
     */
    public Bitmap waifuFirst;
    public Bitmap waifuSecond;
    /**
     * Portrait-pass results, with the same skip rule in finishStep.
     */
    public Bitmap portraitFirst;
    public Bitmap portraitSecond;
    public Bitmap extraBitmap;
    /**
     * Compared with 1 and 2 to decide which pass drives notifyProgressOfStage for the whole stage.
     */
    public volatile int enhanceType;
    /**
     * Which variant counts as the last one; a pass signals stage completion only when its isFirst
     * equals this value.
     */
    public volatile boolean lastIsFirst;
    /**
     * Start of the current timing interval for recordUsage, moved forward at each call.
     */
    public long lastTime = 0;
    public long elapsedTime = 0;
    /**
     * Divisors that scale elapsed milliseconds in recordUsage: costBase for basic and save steps,
     * costFactor for portrait steps with faces.
     */
    public final long costBase;
    public final long costFactor;
    /**
     * Released once the background load ends, whether loadImages completed or returned early, so
     * waiting code can then read the bitmaps.
     */
    public final CountDownLatch latch;

    public EnhanceTask(TaskParams config, boolean useIncrement, Bitmap sourceBitmap, TaskObserver observer) {
        super(config, useIncrement, sourceBitmap, observer);
        costBase = config.basicTimeUnit;
        costFactor = config.portraitTimeUnit;
        latch = new CountDownLatch(1);
        // The job sleeps one second inside loadImages and another after it, so the latch opens no
        // sooner than about two seconds after construction; an interrupt is only printed and the
        // countdown still happens.
        ThreadUtils.executor.execute(() -> {
            loadImages();
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            latch.countDown();
        });
    }

    @Override
    public void release() {
        // Base cleanup runs first, then the native layer is told to stop any model run in
        // progress.
        super.release();
        ReminiJniUtil.nativeSendCancel();
    }

    public void loadImages() {
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        int transparentCount = -1;
        // Sample mode decodes the sample source, basic and portrait images at a requested size of
        // 800 by 800 and skips the disk checks below.
        if (config.useSampleImages) {
            sourceBitmap = FileUtils.decodeSampledBitmap(config.sampleSourcePath, 800, 800);
            waifuFirst = FileUtils.decodeSampledBitmap(config.sampleBasicPath, 800, 800);
            portraitFirst = FileUtils.decodeSampledBitmap(config.samplePortraitPath, 800, 800);
        } else {
            // When not enabled, the caller's bitmap is the source; a null bitmap cancels the task,
            // firing onCancelled only if it was not cancelled yet.
            if (!enabled) {
                if (sourceBitmap == null) {
                    if (listener != null && !cancelled) {
                        listener.onCancelled();
                    }
                    cancelled = true;
                    return;
                } else if ("png".equalsIgnoreCase(config.format)) {
                    long time = System.currentTimeMillis();
                    int width = sourceBitmap.getWidth();
                    int height = sourceBitmap.getHeight();
                    int[] allPixels = new int[width * height];
                    sourceBitmap.getPixels(allPixels, 0, width, 0, 0, width, height);
                    // Count fully transparent pixels; with fewer than 100 the image is saved as JPEG.
                    int transCount = 0;
                    for (int pixel : allPixels) {
                        // The arithmetic shift leaves 0 only when the alpha byte is 0; any other
                        // alpha counts as visible, including values of 0x80 and up, which shift to
                        // a negative number.
                        if ((pixel >> 24) != 0x00) {
                            continue;
                        }
                        transCount++;
                        // Stopping at 101 is enough to decide the 100 threshold below.
                        if (transCount > 100) {
                            break;
                        }
                    }
                    // Example: 40 transparent pixels switch the format to jpeg and later give
                    // onTransCounted(true); exactly 100 keeps png.
                    if (transCount < 100) {
                        config.format = "jpeg";
                    }
                    // transparentCount holds the count, capped near 101, or stays -1 when
                    // no PNG check ran; onTransCounted fires only when it is 0 or more.
                    transparentCount = transCount;
                }
            } else {
                // When enabled, the source is decoded from config.sourcePath, replacing the bitmap
                // passed to the constructor.
                sourceBitmap = FileUtils.decodeBitmap(config.sourcePath);
            }

            // Intermediate results saved earlier are loaded if their files exist, so finishStep
            // can skip those passes. After each load, a cancel releases resources, stops native
            // work and ends loading.
            if (!TextUtils.isEmpty(config.basicFirstPath) && new File(config.basicFirstPath).exists()) {
                waifuFirst = FileUtils.decodeBitmap(config.basicFirstPath);
            }
            if (cancelled) {
                super.release();
                ReminiJniUtil.nativeSendCancel();
                return;
            }
            if (!TextUtils.isEmpty(config.portraitFirstPath) && new File(config.portraitFirstPath).exists()) {
                portraitFirst = FileUtils.decodeBitmap(config.portraitFirstPath);
            }
            if (cancelled) {
                super.release();
                ReminiJniUtil.nativeSendCancel();
                return;
            }
            if (!TextUtils.isEmpty(config.basicSecondPath) && new File(config.basicSecondPath).exists()) {
                waifuSecond = FileUtils.decodeBitmap(config.basicSecondPath);
            }
            if (cancelled) {
                super.release();
                ReminiJniUtil.nativeSendCancel();
                return;
            }
            if (!TextUtils.isEmpty(config.portraitSecondPath) && new File(config.portraitSecondPath).exists()) {
                portraitSecond = FileUtils.decodeBitmap(config.portraitSecondPath);
            }
            if (cancelled) {
                super.release();
                ReminiJniUtil.nativeSendCancel();
                return;
            }
        }

        // onSrcSelected is sent before onTransCounted; neither fires once cancelled.
        if (listener != null && !cancelled) {
            listener.onSrcSelected(sourceBitmap, extraBitmap, enabled, enhanceType, lastIsFirst, config.format);
        }
        if (listener != null && !cancelled && transparentCount >= 0) {
            listener.onTransCounted(transparentCount < 100);
        }
    }

    /**
     * Runs stepType 1 (basic) or 2 (portrait) for the chosen variant; other values run no pass but
     * still do the cleanup at the end. Holding the ModelLocks lock allows one such step at a time
     * among callers that share that lock.
     */
    public void finishStep(int stepType, boolean isFirst) {
        long time = System.currentTimeMillis();
        synchronized (ModelLocks.getInstance().lock) {
            long currentTime = System.currentTimeMillis();
            if (stepType == 1) {
                // A result already present, such as one loaded from disk, is only reported as
                // done.
                if ((isFirst && waifuFirst != null) || (!isFirst && waifuSecond != null)) {
                    if (listener != null && !cancelled) {
                        listener.notifyProgressOfStage(true);
                    }
                } else {
                    runWaifu2x(isFirst);
                }
            } else if (stepType == 2) {
                if ((isFirst && portraitFirst != null) || (!isFirst && portraitSecond != null)) {
                    if (listener != null && !cancelled) {
                        listener.notifyProgressOfStage(true);
                    }
                } else {
                    // The portrait pass works from the basic result of the same variant, so that
                    // result is produced first when it is absent.
                    if ((isFirst && waifuFirst == null) || (!isFirst && waifuSecond == null)) {
                        runWaifu2x(isFirst);
                    }
                    runPortraitSr(isFirst);
                }
            }
            // After either pass, a cancelled task reports onCancelled, the native model is torn
            // down and the timer is cancelled on the main thread.
            if (listener != null && cancelled) {
                listener.onCancelled();
            }
            ReminiJniUtil.nativeDestroyMNN();
            ThreadUtils.runOnMainThread(this::cancelTimer);
        }
    }

    /**
     * Keeps a running mean of elapsed time divided by cost under timeKey, and a use count under
     * usageKey. Portrait steps with faces divide the time per face and use costFactor. Example: a
     * stored mean of 2.0 over 3 uses, 500 ms elapsed and cost 100 give (2.0*3 + 5.0)/4 = 2.75, and
     * the count becomes 4.
     */
    public final void recordUsage(String usageKey, String timeKey, boolean isPortrait) {
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - lastTime;
        long cost = costBase;
        if (isPortrait && config.faceCount > 0) {
            // For example, 1200 ms with 3 faces counts as 400 ms.
            elapsed = (long) ((float) elapsed / config.faceCount);
            cost = costFactor;
        }
        float avg = Prefs.get().getFloat(timeKey, 0);
        int usageCount = Prefs.get().getInt(usageKey, 0);
        avg = (avg * usageCount + (float) elapsed / cost) / (usageCount + 1);
        Prefs.get().edit().putFloat(timeKey, avg).apply();
        Prefs.get().edit().putInt(usageKey, usageCount + 1).apply();
        // The next interval starts here, so consecutive calls time consecutive steps.
        lastTime = currentTime;
    }

    public final void runWaifu2x(boolean isFirst) {
        if (cancelled || (isFirst && waifuFirst != null) || waifuSecond != null) {
            return;
        }
        ModelApplication.isCpuOnly();
        // Loads the basic model from the bytes read at the application's model path before any
        // work starts.
        ReminiJniUtil.nativeInitWaifu2xMnn(EncryptShaderUtil.instance.getBinFromFullPath(ModelApplication.getModelPath()));
        if (cancelled) {
            return;
        }
        Bitmap result = null;
        // Mode 3 does no upscaling: the first variant gets a processed copy of the source and the
        // second a mutable copy.
        if (config.basicMode == 3) {
            Bitmap denoisedBitmap;
            if (isFirst) {
                if (listener != null && !cancelled) {
                    listener.onStageStarted();
                }
                denoisedBitmap = FileUtils.createProcessedCopy(sourceBitmap, false);
                if (listener != null && !cancelled) {
                    listener.onStageFinished();
                }
            } else {
                if (listener != null && !cancelled) {
                    listener.onStageStarted();
                }
                denoisedBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
            }
            result = denoisedBitmap;
            recordUsage("waifu_temp_use_denoise_count", "waifu_temp_use_time_by_denoise", false);
        } else if (config.basicMode == 6) {
            if (listener != null && !cancelled) {
                listener.onStageStarted();
            }
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                Bitmap copy;
                if (isFirst) {
                    copy = FileUtils.createUpscaleInput(sourceBitmap, false);
                } else {
                    copy = sourceBitmap.copy(sourceBitmap.getConfig(), true);
                }
                if (copy != null) {
                    if (!cancelled) {
                        result = Bitmap.createBitmap(sourceBitmap.getWidth() * 2, sourceBitmap.getHeight() * 2, sourceBitmap.getConfig());
                        ReminiJniUtil.runWaifu2x(copy, result, 0);
                        copy.recycle();
                    } else if (!copy.isRecycled()) {
                        copy.recycle();
                    }
                }
            }
            recordUsage("waifu_temp_use_waifu2x_count", "waifu_temp_use_time_by_waifu2x", false);
            if (listener != null && !cancelled) {
                listener.onStageFinished();
            }
        }

        // A null result, from another mode or a missing source, ends the pass; for enhanceType 1
        // it reports a failed stage unless cancelled.
        if (result == null && !cancelled) {
            if (enhanceType == 1 && listener != null && !cancelled) {
                listener.notifyProgressOfStage(false);
            }
            return;
        } else if (result == null && cancelled) {
            return;
        }

        if (isFirst) {
            waifuFirst = result;
        } else {
            waifuSecond = result;
        }
        // A cancel that arrives after the result is stored recycles it and clears the field, so no
        // finished-but-abandoned bitmap stays held.
        if (cancelled) {
            if (isFirst && waifuFirst != null && !waifuFirst.isRecycled()) {
                waifuFirst.recycle();
                waifuFirst = null;
                return;
            }
            if (!isFirst && waifuSecond != null && !waifuSecond.isRecycled()) {
                waifuSecond.recycle();
                waifuSecond = null;
            }
            return;
        }
        // Listeners get the result, then a save notice with a null path, both flagged true for the
        // basic pass; the save step is timed separately.
        if (listener != null && !cancelled) {
            listener.onSrcConverted(result, true, config.format);
        }
        if (listener != null && !cancelled) {
            listener.onSrcSaved(null, true, config.format);
        }
        recordUsage("save_png_use_count", "save_png_use_time", false);

        if (cancelled) {
            return;
        }
        if (listener != null && !cancelled) {
            // Reports elapsedTime as seconds with two decimals.
            listener.onProgressUpdated(String.format("\nBasic\u8017\u65f6\uff1a%.2f", elapsedTime / 1000f));
        }
        // For enhanceType 1, only the last variant signals that the whole stage is done.
        if (enhanceType == 1 && isFirst == lastIsFirst && listener != null && !cancelled) {
            listener.notifyProgressOfStage(true);
        }
    }

    /**
     * Follows the same flow as runWaifu2x for the portrait pass: load models, build the result,
     * store it, notify and record timing.
     */
    public final void runPortraitSr(boolean isFirst) {
        int memoryClass;
        byte[] modelBuffer;
        byte[] paramBuffer;
        String paramPath;
        if (cancelled || (portraitFirst != null && isFirst) || (portraitSecond != null)) {
            return;
        }
        // Models come from the asset pack when bundled models are off and memoryClass is zero or
        // below but not -1; otherwise they come from bundled app assets. modelBuffer receives the
        // parameter bytes in both branches.
        if (!ModelApplication.useBundledModels && (memoryClass = ModelApplication.memoryClass) <= 0 && memoryClass != -1) {
            paramPath = AssetPaths.resolve("asset_pack_enhance_model_param", "remini/facesr_fp16_enc.mnn");
            ReminiJniUtil.nativeInitFaceSRMnn(EncryptShaderUtil.instance.getBinFromFullPath(paramPath));
            modelPath = AssetPaths.resolve("asset_pack_enhance_model_param", "remini/remini_4.bin");
            paramPath = AssetPaths.resolve("asset_pack_enhance_model_param", "remini/remini_4_enc.param.bin");
            modelBuffer = EncryptShaderUtil.instance.getBinFromFullPath(paramPath);
        } else {
            ReminiJniUtil.nativeInitFaceSRMnn(EncryptShaderUtil.instance.getBinFromAsset("cn_remini/facesr_fp16_enc.mnn"));
            modelPath = "file:///android_asset/cn_remini/remini_4.bin";
            paramBuffer = EncryptShaderUtil.instance.getBinFromAsset("cn_remini/remini_4_enc.param.bin");
            modelBuffer = paramBuffer;
        }

        if (cancelled) {
            return;
        }
        Bitmap result = null;
        // Modes 3 and 4 write an output the size of the source, with baseBitmap as the fallback.
        // The first variant's base is a temporary processed copy that is recycled here; the second
        // uses sourceBitmap itself, which is not recycled.
        if (config.portraitMode == 3 || config.portraitMode == 4) {
            Bitmap targetBitmap;
            Bitmap baseBitmap;
            if (isFirst) {
                baseBitmap = FileUtils.createProcessedCopy(sourceBitmap, false);
                targetBitmap = waifuFirst;
            } else {
                baseBitmap = sourceBitmap;
                targetBitmap = waifuSecond;
            }
            if (listener != null && !cancelled) {
                listener.onStageStarted();
            }
            result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
            ReminiJniUtil.runPortraitEnhance(sourceBitmap, targetBitmap, result, modelBuffer, modelPath, 0, 650, isFirst);
            recordUsage("portrait_a1_use_count", "portrait_a1_use_time", true);
            if (result == null) {
                result = baseBitmap.copy(baseBitmap.getConfig(), true);
            }
            if (isFirst && baseBitmap != null && !baseBitmap.isRecycled()) {
                baseBitmap.recycle();
            }
            if (listener != null && !cancelled) {
                listener.onStageFinished();
            }
        } else if (config.portraitMode == 7 || config.portraitMode == 8) {
            if (listener != null && !cancelled) {
                listener.onStageStarted();
            }
            Bitmap targetBitmap;
            if (isFirst) {
                targetBitmap = waifuFirst;
            } else {
                targetBitmap = waifuSecond;
            }
            if (targetBitmap == null) {
                if (enhanceType == 2 && listener != null && !cancelled) {
                    listener.notifyProgressOfStage(false);
                }
                return;
            }
            if (listener != null && !cancelled) {
                listener.onStageStarted();
            }
            result = Bitmap.createBitmap(targetBitmap.getWidth(), targetBitmap.getHeight(), targetBitmap.getConfig());
            ReminiJniUtil.runPortraitEnhance(sourceBitmap, targetBitmap, result, modelBuffer, modelPath, 0, 650, isFirst);
            recordUsage("portrait_b1_use_count", "portrait_b1_use_time", true);
            if (listener != null && !cancelled) {
                listener.onStageFinished();
            }
            if (result == null && !cancelled) {
                result = targetBitmap.copy(targetBitmap.getConfig(), true);
            }
        }
        // On cancel, the new result is recycled and never stored.
        if (cancelled) {
            if (result != null && !result.isRecycled()) {
                result.recycle();
            }
            return;
        }
        if (isFirst) {
            portraitFirst = result;
        } else {
            portraitSecond = result;
        }
        // Uses the same notification order as the basic pass, flagged false for portrait.
        if (listener != null && !cancelled) {
            listener.onSrcConverted(result, false, config.format);
        }
        if (listener != null && !cancelled) {
            listener.onSrcSaved(null, false, config.format);
        }
        recordUsage("save_png_use_count", "save_png_use_time", false);
        if (cancelled) {
            return;
        }
        // For enhanceType 2, only the last variant signals that the stage is complete.
        if (enhanceType == 2 && isFirst == lastIsFirst && listener != null && !cancelled) {
            listener.notifyProgressOfStage(true);
        }
        if (listener != null && !cancelled) {
            listener.onProgressUpdated(String.format("\nPortrait\u8017\u65f6\uff1a%.2f", elapsedTime / 1000.0f));
        }
    }
}
