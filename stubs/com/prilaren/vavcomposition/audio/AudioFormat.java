package com.prilaren.vavcomposition.audio;

/**
 * Stand-in for the maker's native audio library's PCM format (no registry serves the library):
 * 16-bit PCM at a sample rate with a channel count.
 */
public class AudioFormat {
    public final int sampleRate;
    public final int channelCount;

    public AudioFormat(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    /** Bytes of one sample frame: every channel's 16-bit sample. */
    public int frameBytes() {
        return 2 * channelCount;
    }
}
