package com.prilaren.vavcomposition.audio;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's native audio mixer (no registry serves it): the called members only.
 * Sounds are placed on a timeline with a volume; nativeReadFrame mixes the 1024 output frames at
 * a time from them. It reads 16-bit PCM WAV files; a sound in any other format, and a time no
 * sound covers, give silence. Speed, fades and the curve arguments are not applied.
 */
public class AudioMixer {
    public static final AudioFormat OUTPUT_FORMAT = new AudioFormat(44100, 2);
    public static final AudioFormat DEFAULT_FORMAT = OUTPUT_FORMAT;
    public static final int FRAMES_PER_READ = 1024;

    private static long nextHandle = 1;

    public long nativePtr;
    private final List<Sound> sounds = new ArrayList<>();

    private static final class Sound {
        double startSec;
        double offsetSec;
        double durationSec;
        float volume;
        int sampleRate;
        int channels;
        short[] samples = new short[0];
    }

    public AudioMixer() {
        synchronized (AudioMixer.class) {
            nativePtr = nextHandle++;
        }
    }

    /** A file uri becomes its path; other paths stay. */
    public String resolvePath(String path) {
        return path != null && path.startsWith("file://") ? path.substring("file://".length()) : path;
    }

    /** Places the sound at startSec on the timeline from offsetSec into it; returns its id, or -1 without a handle. */
    public int nativeAddSound(long ptr, int trackId, String path, double startSec, double offsetSec, double durationSec,
                              float volume, float speed, double fadeInSec, double fadeOutSec,
                              Object volumeCurve, Object speedCurve, boolean keepPitch) {
        if (ptr == 0 || ptr != nativePtr) {
            return -1;
        }
        Sound sound = new Sound();
        sound.startSec = startSec;
        sound.offsetSec = offsetSec;
        sound.durationSec = durationSec;
        sound.volume = volume;
        readWav(path, sound);
        sounds.add(sound);
        return sounds.size() - 1;
    }

    public void nativePreparePlay(long ptr, double startSec) {
    }

    /** The mixed output frames from timeSec on, interleaved little-endian 16-bit; null without a handle. */
    public byte[] nativeReadFrame(long ptr, double timeSec) {
        if (ptr == 0 || ptr != nativePtr) {
            return null;
        }
        int channels = OUTPUT_FORMAT.channelCount;
        ByteBuffer out = ByteBuffer.allocate(FRAMES_PER_READ * OUTPUT_FORMAT.frameBytes()).order(ByteOrder.LITTLE_ENDIAN);
        for (int f = 0; f < FRAMES_PER_READ; f++) {
            double t = timeSec + f * 1.0 / OUTPUT_FORMAT.sampleRate;
            for (int c = 0; c < channels; c++) {
                int mixed = 0;
                for (Sound sound : sounds) {
                    mixed += sample(sound, t, c);
                }
                out.putShort((short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mixed)));
            }
        }
        return out.array();
    }

    private static int sample(Sound sound, double t, int channel) {
        double local = t - sound.startSec;
        if (local < 0 || local >= sound.durationSec || sound.channels == 0) {
            return 0;
        }
        long frame = (long) ((local + sound.offsetSec) * sound.sampleRate);
        long index = frame * sound.channels + Math.min(channel, sound.channels - 1);
        return index < sound.samples.length ? Math.round(sound.samples[(int) index] * sound.volume) : 0;
    }

    /** Fills the sound's samples when the file is RIFF/WAVE 16-bit PCM. */
    private static void readWav(String path, Sound sound) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                bytes.write(chunk, 0, n);
            }
            ByteBuffer wav = ByteBuffer.wrap(bytes.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            if (wav.remaining() < 12 || wav.getInt(0) != 0x46464952 || wav.getInt(8) != 0x45564157) {
                return;
            }
            int position = 12;
            int bits = 0;
            while (position + 8 <= wav.limit()) {
                int id = wav.getInt(position);
                int size = wav.getInt(position + 4);
                int body = position + 8;
                if (id == 0x20746d66) { // "fmt "
                    sound.channels = wav.getShort(body + 2);
                    sound.sampleRate = wav.getInt(body + 4);
                    bits = wav.getShort(body + 14);
                } else if (id == 0x61746164 && bits == 16) { // "data"
                    int count = Math.min(size, wav.limit() - body) / 2;
                    sound.samples = new short[count];
                    for (int i = 0; i < count; i++) {
                        sound.samples[i] = wav.getShort(body + 2 * i);
                    }
                }
                position = body + size + (size & 1);
            }
            if (bits != 16) {
                sound.channels = 0;
            }
        } catch (Exception e) {
            sound.channels = 0;
        }
    }

    public synchronized void release() {
        nativePtr = 0;
        sounds.clear();
    }
}
