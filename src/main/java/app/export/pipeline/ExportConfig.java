/*
 * Holds the immutable settings for one export, plus a factory that derives them from a quality
 * level and an aspect ratio. Qualities 1 to 18 form six tiers of three: the tier picks a side
 * length, and the position inside the tier picks a bit-rate ratio. The factory computes width and
 * height, snaps them to the alignment of the first AVC encoder it finds (or to multiples of 8),
 * estimates the video bit rate from the snapped size, and then the private constructor validates
 * everything. The I-frame interval is fixed at 10 and the audio bit rate at 192000.
 */
package app.export.pipeline;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Log;

import androidx.annotation.NonNull;

import app.util.FileUtils;
import app.export.util.AspectRatio;
import app.export.util.media.MediaInfo;

import java.io.File;

public final class ExportConfig {

    public final String destPath;
    public final boolean requireExistingDest;
    public final String label;
    public final String title;
    // other info
    public final long durationUs;
    public final int width;
    public final int height;
    public final float frameRate;

    public final int bitRate;
    public final int iFrameInterval;

    // audio info
    public final boolean hasAudio;
    public final int audioBitRate;

    /**
     * Rejects any non-positive duration, size, frame rate, bit rate, I-frame interval or audio bit
     * rate, and any odd width or height. It logs the arguments and then throws
     * IllegalArgumentException with no message.
     */
    private ExportConfig(String destPath,
                         boolean requireExistingDest,
                         String label,
                         String title,
                         long durationUs, int width, int height, float frameRate,
                         int bitRate, int iFrameInterval,
                         boolean hasAudio, int audioBitRate) {
        if (durationUs <= 0
                || width <= 0
                || height <= 0
                || frameRate <= 0
                || bitRate <= 0
                || iFrameInterval <= 0
                || width % 2 != 0
                || height % 2 != 0
                || audioBitRate <= 0) {
            Log.d("ExportConfig",
                    "ExportConfig() called with: destPath = [" + destPath + "], durationUs = [" + durationUs + "], " +
                            "width = [" + width + "], height = [" + height + "], frameRate = [" + frameRate + "], " +
                            "bitRate = [" + bitRate + "], iFrameInterval = [" + iFrameInterval + "], " +
                            "hasAudio = [" + hasAudio + "], aBitRate = [" + audioBitRate + "]");
            throw new IllegalArgumentException();
        }
        // When requireExistingDest is false, destPath must already exist on disk or the
        // constructor throws. When it is true, no file check is made.
        if (!requireExistingDest && ! new File(destPath).exists()) {
            throw new IllegalArgumentException("destPath->" + destPath + " not exists.");
        }
        this.destPath = destPath;
        this.requireExistingDest = requireExistingDest;
        this.label = label;
        this.title = title;
        this.durationUs = durationUs;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
        this.iFrameInterval = iFrameInterval;
        this.hasAudio = hasAudio;
        this.audioBitRate = audioBitRate;
    }

    public static final class ExportConfigFactory {

        public static final AspectRatio defaultAspect = new AspectRatio(1, 1);

        /**
         * Maps each tier of three qualities to one side length. A quality outside 1 to 18 yields
         * 0, and the factory methods then fail in estimateBitRate, which rejects the same
         * qualities.
         */
        public static int targetShortSide(int quality) {
            switch (quality) {
                case 1:
                case 2:
                case 3:
                    return 360;
                case 4:
                case 5:
                case 6:
                    return 480;
                case 7:
                case 8:
                case 9:
                    return 720;
                case 10:
                case 11:
                case 12:
                    return 1080;
                case 13:
                case 14:
                case 15:
                    return 1440;// 2K
                case 16:
                case 17:
                case 18:
                    return 2160;
                default:
                    return 0;
            }
        }
        /**
         * Returns bits per second as ratio times pixel count times frame rate. The ratio depends
         * on the quality's position in its tier: 0.25 for the first, 0.38 for the second and 0.5
         * for the third. Example: quality 8 at 1280x720 and 30 fps gives 0.38 * 921600 * 30, about
         * 10,506,240. The product is computed in float and truncated to int. A quality outside 1
         * to 18 throws RuntimeException.
         */
        public static int estimateBitRate(int videoQuality, float outputFrameRate, int width, int height) {
            final float bitRateRatio;
            switch (videoQuality) {
                case 1:
                case 4:
                case 7:
                case 10:
                case 13:
                case 16:
                    bitRateRatio = 0.25f;
                    break;
                case 2:
                case 5:
                case 8:
                case 11:
                case 14:
                case 17:
                    bitRateRatio = 0.38f;
                    break;
                case 3:
                case 6:
                case 9:
                case 12:
                case 15:
                case 18:
                    bitRateRatio = 0.5f;
                    break;
                default:
                    throw new RuntimeException("Unknown???");
            }
            return (int) (bitRateRatio * width * height * outputFrameRate);
        }

        /**
         * The steps run in a fixed order: size from quality and aspect, snapping to the encoder
         * alignment, bit rate from the snapped size, then validation in the constructor. dstAspect
         * is width divided by height.
         */
        public static ExportConfig create(int videoQuality, float dstAspect, @NonNull String destPath,
                                          boolean requireExistingDest, String label, String title,
                                          @NonNull long durationUs, float frameRate, boolean hasAudio) {
            int[] result = new int[2]; // dstWidth, dstHeight
            int targetShortSide = targetShortSide(videoQuality);
            // Near defaultAspect, width takes the tier length and height follows from the aspect;
            // otherwise height takes it. Example: an aspect of 16/9 that is not near the default,
            // at quality 8, gives height 720 and width round(720 * 1.777...) = 1280.
            if (FileUtils.isNearlyEqual(dstAspect, defaultAspect.floatValue())) {
                result[0] = targetShortSide;
                result[1] = Math.round(result[0] / dstAspect);
            } else {
                result[1] = targetShortSide;
                result[0] = Math.round(result[1] * dstAspect);
            }

            // Only the first encoder that lists AVC and returns capabilities is used. The inner
            // continue moves on to that codec's next type, and once foundCapability is set, break
            // plus the outer loop condition end both loops.
            int numOfCodecs = MediaCodecList.getCodecCount();
            boolean foundCapability = false;
            for (int i = 0; i < numOfCodecs && !foundCapability; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (! codecInfo.isEncoder()) {
                    continue;
                }
                String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {
                    if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(type)) {
                        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
                        if (capabilities == null) {
                            continue;
                        }
                        MediaCodecInfo.VideoCapabilities vc = capabilities.getVideoCapabilities();
                        int blockWidth = vc.getWidthAlignment();
                        int blockHeight = vc.getHeightAlignment();
                        // Floors each side to a multiple of the alignment: with alignment 16, 1280
                        // stays 1280 and 405 becomes 400. An alignment of 1 can leave an odd side,
                        // which the constructor then rejects.
                        result[0] = (int) (result[0] * 1.f / blockWidth) * blockWidth;
                        result[1] = (int) (result[1] * 1.f / blockHeight) * blockHeight;
                        foundCapability = true;
                        break;
                    }
                }
            }
            if (! foundCapability) {
                Log.e("ExportConfig", "calcExportSize: no capability info found???");
                // Without encoder data, each side is rounded to the nearest multiple of 8, so 405
                // becomes 408 (50.625 rounds to 51).
                result[0] = Math.round(result[0] / 8.0F) * 8;
                result[1] = Math.round(result[1] / 8.0F) * 8;
            }

            // Uses the snapped size, so flooring a side also lowers the estimate.
            int videoBitRate = ExportConfig.ExportConfigFactory.estimateBitRate(videoQuality, frameRate, result[0], result[1]);
            return new ExportConfig(destPath,
                    requireExistingDest,
                    label, title,
                    durationUs,
                    result[0],
                    result[1],
                    frameRate,
                    videoBitRate,
                    10,
                    hasAudio,
                    192000
            );
        }

        /**
         * @param targetQuality 导出后的视频质量
         */
        public static ExportConfig createFromSource(int targetQuality, @NonNull String destPath,
                                                    boolean requireExistingDest, String label, String title,
                                                    @NonNull MediaInfo source) {
            // A rotation whose remainder by 180 is 90 (such as 90 or 270) swaps the sides, so the
            // aspect matches the displayed picture. For example, 1920x1080 at rotation 90 gives
            // 1080/1920 = 0.5625.
            int actualWidth = source.width, actualHeight = source.height;
            if (source.rotation % 180.0F == 90.0F) {
                actualWidth = source.height;
                actualHeight = source.width;
            }
            float dstAspect = (float)(actualWidth * 1.0 / actualHeight);

            return create(targetQuality, dstAspect, destPath, requireExistingDest, label, title,
                    source.durationUs, (float) source.frameRate, source.hasAudio);
        }

        /**
         * Picks a quality from the smaller stored side and delegates to createFromSource. Rotation
         * does not change which side is smaller, so the unrotated width and height are enough.
         */
        public static ExportConfig createForShortSide(@NonNull String destPath,
                                                      boolean requireExistingDest, String label, String title,
                                                      @NonNull MediaInfo source) {
            int targetQuality;
            int shortSide = Math.min(source.width, source.height);

            // Up to 720 the middle quality of a tier is chosen (ratio 0.38); above that, the first
            // (ratio 0.25). A side between tier lengths moves up to the next tier: 500 picks
            // quality 8 and length 720, and a 1080x1920 source picks quality 10 and length 1080.
            if (shortSide <= 360) {
                targetQuality = 2;
            } else if (shortSide <= 480) {
                targetQuality = 5;
            } else if (shortSide <= 720) {
                targetQuality = 8;
            } else if (shortSide <= 1080) {
                targetQuality = 10;
            } else if (shortSide <= 1440) {
                targetQuality = 13;
            } else {
                targetQuality = 16;
            }
            return createFromSource(targetQuality, destPath, requireExistingDest, label, title, source);
        }

        /**
         * Like create, but the branches assign the tier length to the opposite side, and a side
         * over the tier's cap is brought back before alignment.
         */
        public static ExportConfig createClamped(int videoQuality, float dstAspect, @NonNull String destPath,
                                                 boolean requireExistingDest, String label, String title,
                                                 @NonNull long durationUs, float frameRate, boolean hasAudio) {

            int[] result = new int[2];
            int targetShortSide = targetShortSide(videoQuality);
            // Near defaultAspect, height takes the tier length; otherwise width does and height
            // follows. Example: quality 5 with aspect 0.5625 gives width 480 and height round(480
            // / 0.5625) = 853.
            if (FileUtils.isNearlyEqual(dstAspect,defaultAspect.floatValue())) {
                result[1] = targetShortSide;
                result[0] = Math.round(result[1] * dstAspect);
            } else {
                result[0] = targetShortSide;
                result[1] = Math.round(result[0] / dstAspect);
            }
            int maxSize = 0;


            // Caps per tier are 640, 720, 1280, 1920, 2560 and 3840. A quality outside 1 to 18
            // leaves the cap at 0, and estimateBitRate later throws.
            switch (videoQuality) {
                case 1:
                case 2:
                case 3:
                    maxSize = 640;
                    break;
                case 4:
                case 5:
                case 6:
                    maxSize = 720;
                    break;
                case 7:
                case 8:
                case 9:
                    maxSize = 1280;
                    break;
                case 10:
                case 11:
                case 12:
                    maxSize = 1920;
                    break;
                case 13:
                case 14:
                case 15:
                    maxSize = 2560;
                    break;
                case 16:
                case 17:
                case 18:
                    maxSize = 3840;
                    break;
            }
            // If either side exceeds the cap, one side is set to the cap and the other is
            // recomputed from the aspect. Continuing the example, 853 > 720, so height becomes 720
            // and width round(720 * 0.5625) = 405.
            if (result[0] > maxSize || result[1] > maxSize) {
                if (FileUtils.isNearlyEqual(dstAspect, defaultAspect.floatValue())) {
                    result[0] = maxSize;
                    result[1] = Math.round(result[0] / dstAspect);
                } else {
                    result[1] = maxSize;
                    result[0] = Math.round(result[1] * dstAspect);
                }
            }

            // Same alignment step as in create. With alignment 16, the 405x720 from the example
            // becomes 400x720.
            int numOfCodecs = MediaCodecList.getCodecCount();
            boolean foundCapability = false;
            for (int i = 0; i < numOfCodecs && !foundCapability; i++) {
                MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
                if (! codecInfo.isEncoder()) {
                    continue;
                }
                String[] types = codecInfo.getSupportedTypes();
                for (String type : types) {
                    if (MediaFormat.MIMETYPE_VIDEO_AVC.equals(type)) {
                        MediaCodecInfo.CodecCapabilities capabilities = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC);
                        if (capabilities == null) {
                            continue;
                        }
                        MediaCodecInfo.VideoCapabilities vc = capabilities.getVideoCapabilities();
                        int blockWidth = vc.getWidthAlignment();
                        int blockHeight = vc.getHeightAlignment();
                        result[0] = (int) (result[0] * 1.f / blockWidth) * blockWidth;
                        result[1] = (int) (result[1] * 1.f / blockHeight) * blockHeight;
                        foundCapability = true;
                        break;
                    }
                }
            }
            // The fallback turns the example's 405 into 408.
            if (! foundCapability) {
                Log.e("ExportConfig", "calcExportSize: no capability info found???");
                result[0] = Math.round(result[0] / 8.0F) * 8;
                result[1] = Math.round(result[1] / 8.0F) * 8;
            }

            int videoBitRate = ExportConfig.ExportConfigFactory.estimateBitRate(videoQuality, frameRate, result[0], result[1]);
            return new ExportConfig(destPath,
                    requireExistingDest,
                    label, title,
                    durationUs,
                    result[0],
                    result[1],
                    frameRate,
                    videoBitRate,
                    10,
                    hasAudio,
                    192000
            );
        }

    }

    @Override
    public String toString() {
        return "ExportConfig{" +
                "destPath='" + destPath + '\'' +
                ", durationUs=" + durationUs +
                ", vWidth=" + width +
                ", vHeight=" + height +
                ", vFrameRate=" + frameRate +
                ", vBitRate=" + bitRate +
                ", vIFrameInterval=" + iFrameInterval +
                ", hasAudio=" + hasAudio +
                ", aBitRate=" + audioBitRate +
                '}';
    }

}
