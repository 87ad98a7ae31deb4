/*
 * Supplies the export's audio as PCM read from a native mixer that holds one sound spanning the
 * whole source file. init creates the mixer, adds the file with its full duration and prepares
 * playback. fillAudio then reads one frame for each requested time into the caller's buffer, and
 * release frees the mixer. Each native call here is made while holding the mixer's monitor, and
 * only when nativePtr is non-zero.
 */
package app.export.pipeline;

import android.util.Log;

import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.audio.AudioMixer;

import app.export.util.media.MediaInfo;

import java.nio.ByteBuffer;

public class AudioPcmInput implements AudioSource {
    public final MediaInfo info;
    public AudioMixer mixer;

    public AudioPcmInput(MediaInfo video) {
        this.info = video;
    }

    @Override
    public AudioFormat init() {
        try {
            AudioMixer mixer = new AudioMixer();
            this.mixer = mixer;
            String path = info.path;
            long durationUs = info.durationUs;
            int id;
            synchronized (mixer) {
                if (mixer.nativePtr == 0L) {
                    id = -1;
                } else {
                    String soundPath = mixer.resolvePath(path);
                    // the native mixer takes times in seconds
                    id = mixer.nativeAddSound(mixer.nativePtr, 0, soundPath,
                            0.0, 0.0, durationUs * 1.0 / 1E06,
                            1.0F, 1.0F, 0.0, 0.0, null, null, true);
                }
            }
            // A negative id means the sound was not added, or the native handle was zero. In that
            // case init returns null instead of the output format.
            if (id >= 0) {
                synchronized (mixer) {
                    if (mixer.nativePtr != 0L) {
                        mixer.nativePreparePlay(mixer.nativePtr, 0.0);
                    }
                }
                return AudioMixer.OUTPUT_FORMAT;
            }
        } catch (Exception e) {
            // Any failure while building the mixer is logged and rethrown unchecked, so the caller
            // cannot continue without audio.
            Log.e("VideoAudioPCMInput", "init: ", e);
            throw new RuntimeException(e);
        }
        return null;
    }

    @Override
    public void fillAudio(ExportConfig config, ByteBuffer buffer, int[] sizeRef, long timeUs) {
        AudioMixer mixer = this.mixer;
        byte[] res;
        synchronized (mixer) {
            if (mixer.nativePtr == 0L) {
                res = null;
            } else {
                res = mixer.nativeReadFrame(mixer.nativePtr, timeUs * 1.0 / 1E06);
            }
        }
        if (res == null) {
            sizeRef[0] = 0;
        } else {
            sizeRef[0] = res.length;
            buffer.put(res);
        }
    }

    @Override
    public void release() {
        if (mixer != null) {
            mixer.release();
            mixer = null;
        }
    }
}
