/*
 * Describes one media input. The first constructor reads its metadata once with
 * MediaMetadataRetriever. prepare chooses the data source by sourceType and path form, parses the
 * string fields through number, and derives frameRate from frame count and duration. Any exception
 * leaves prepared false, with whatever fields were read by then. The Parcel constructor restores
 * every field without opening the media again, in the order writeToParcel writes them.
 */
package app.export.util.media;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.export.pipeline.AssetFileOpener;
import app.util.FileUtils;

/**
 * One media source of an export: its path (sourceType 1 for an asset, 0 for a file or content
 * uri) and what its metadata tells, read once when it is made. It is prepared when the metadata
 * could be read, and valid when it has a duration and, for a video, a size. It travels as a
 * Parcelable with the metadata it read.
 */
public class MediaInfo implements Parcelable {
    public static final double DEFAULT_FRAME_RATE = 30;

    public final MediaType mediaType;
    public final String path;
    public final String originalPath;
    public final int sourceType;

    public long durationUs;
    public int width;
    public int height;
    public float rotation;
    /**
     * Stays at 30 unless both the frame count and the duration are positive.
     */
    public double frameRate = DEFAULT_FRAME_RATE;
    public boolean hasAudio;
    public boolean prepared;

    public MediaInfo(MediaType mediaType, String path, String originalPath, int sourceType) {
        this.mediaType = mediaType;
        this.path = path;
        this.originalPath = originalPath;
        this.sourceType = sourceType;
        // Reads the media synchronously, so constructing one blocks the calling thread until the
        // metadata is read.
        prepare();
    }

    public MediaInfo(Parcel in) {
        // The type travels by ordinal, so sender and receiver must share MediaType's order.
        mediaType = MediaType.values()[in.readInt()];
        path = in.readString();
        originalPath = in.readString();
        sourceType = in.readInt();
        // Reads must match writeToParcel's order exactly, because a Parcel carries no field names.
        durationUs = in.readLong();
        width = in.readInt();
        height = in.readInt();
        rotation = in.readFloat();
        frameRate = in.readDouble();
        hasAudio = in.readInt() != 0;
        prepared = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaType.ordinal());
        dest.writeString(path);
        dest.writeString(originalPath);
        dest.writeInt(sourceType);
        dest.writeLong(durationUs);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(rotation);
        dest.writeDouble(frameRate);
        dest.writeInt(hasAudio ? 1 : 0);
        dest.writeInt(prepared ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<MediaInfo> CREATOR = new Parcelable.Creator<MediaInfo>() {
        @Override
        public MediaInfo createFromParcel(Parcel in) {
            return new MediaInfo(in);
        }

        @Override
        public MediaInfo[] newArray(int size) {
            return new MediaInfo[size];
        }
    };

    private void prepare() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (sourceType == 1) {
                // An asset is read as the slice of its packed file given by the descriptor's
                // offset and length.
                AssetFileDescriptor fd = AssetFileOpener.instance.openAssetFd(path);
                retriever.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            } else if (FileUtils.isContentUri(path)) {
                // A content uri is resolved through the Context, which setDataSource needs for
                // this form.
                retriever.setDataSource(FileUtils.context, Uri.parse(path));
            } else {
                retriever.setDataSource(path);
            }
            // Duration arrives in milliseconds, so 12,345 becomes 12,345,000 µs.
            durationUs = number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION) * 1000L;
            width = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            rotation = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // HAS_AUDIO is the string yes when audio is present; null or any other value means
            // false.
            hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            long frames = number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
            if (frames > 0 && durationUs > 0) {
                // 300 frames over 10,000,000 µs give 300 × 1e6 / 1e7 = 30 fps.
                frameRate = frames * 1E6 / durationUs;
            }
            // Reached only when no step threw, so prepared can be false while earlier fields are
            // already filled.
            prepared = true;
        } catch (Exception e) {
            Log.e("MediaInfo", "prepare: " + path, e);
        } finally {
            try {
                // release declares an IOException on newer APIs; ignoring it keeps the fields
                // already read.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * A missing, blank or non-integer value such as 29.97 becomes 0 instead of an exception.
     */
    private static long number(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isValid() {
        // An audio source needs only a positive duration, while a video also needs both sides
        // positive; a prepared source with no duration is therefore not valid.
        return durationUs > 0 && (mediaType != MediaType.VIDEO || width > 0 && height > 0);
    }

    @Override
    public String toString() {
        // Leaves out originalPath, sourceType and prepared.
        return "MediaInfo{" + mediaType + ", path='" + path + "', durationUs=" + durationUs
                + ", " + width + "x" + height + ", rotation=" + rotation + ", frameRate=" + frameRate
                + ", hasAudio=" + hasAudio + '}';
    }
}
