/*
 * Java side of a native media extractor. The constructor gets a handle from nativeSetup, and every
 * native method takes that handle. setSource decides how the source reaches native code. Null and
 * file schemes pass the URI's path. Other schemes pass a file descriptor opened through the
 * ContentResolver, with its offset and length. If a SecurityException occurs, the URI string is
 * passed instead.
 */
package com.prilaren.vavcomposition.videoextractor;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VideoExtractor {

    /**
     * Value returned by nativeSetup and passed as the handle argument of each native call.
     */
    public long nativeHandle;

    public VideoExtractor() {
        nativeHandle = nativeSetup();
    }

    public void setSource(Context context, Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException();
        }

        final String scheme = uri.getScheme();
        // A URI without a scheme, such as one parsed from a plain path, is treated as a local file
        // path.
        if (scheme == null || scheme.equals("file")) {
            setDataSource(nativeHandle, uri.getPath());
            return;
        }

        AssetFileDescriptor afd = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            try {
                afd = resolver.openAssetFileDescriptor(uri, "r");
            } catch (FileNotFoundException e) {
                // A missing content entry is reported as IllegalArgumentException, like the other
                // unusable-descriptor cases below.
                throw new IllegalArgumentException();
            }

            if (afd == null) {
                throw new IllegalArgumentException();
            }

            final FileDescriptor fd = afd.getFileDescriptor();
            if (!fd.valid()) {
                throw new IllegalArgumentException();
            }

            final long length = afd.getDeclaredLength();
            // A negative declared length means the length is unknown; native code then gets offset
            // 0 and a fixed large length.
            if (length < 0) {
                setDataSourceFd(nativeHandle, fd, 0, 576460752303423487L);
            } else {
                // Otherwise the data starts at the descriptor's start offset and runs for the
                // declared length.
                final long offset = afd.getStartOffset();
                setDataSourceFd(nativeHandle, fd, offset, length);
            }
            // Success returns here; the finally block still closes the descriptor after the native
            // call returns.
            return;

        } catch (SecurityException ignored) {
        } finally {
            // Runs on success, on IllegalArgumentException and on SecurityException. A
            // SecurityException is swallowed, so control falls through to the string fallback.
            try {
                if (afd != null) {
                    afd.close();
                }
            } catch (IOException ignored) {
            }
        }

        // Reached only after a SecurityException; native code gets the full URI string.
        setDataSource(nativeHandle, uri.toString());
    }

    // Callback invoked from native code.
    private void onFrameGot(byte[] jpegBytes) {

    }

    public final native void setDataSource(long handle, String path);
    public final native void setDataSourceFd(long handle, FileDescriptor fd, long offset, long length);
    public final native long getDuration(long handle);
    public final native String extractMetadata(long handle, String key);
    public final native int[] native_getSampleAspectRatio(long handle);
    public final native void release(long handle);
    public final native long nativeSetup();

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

}
