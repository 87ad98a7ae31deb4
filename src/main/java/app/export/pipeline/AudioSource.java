/*
 * Contract for an audio producer: init reports its AudioFormat, fillAudio fills a ByteBuffer for a
 * presentation time, and release frees its resources.
 */
package app.export.pipeline;

import com.prilaren.vavcomposition.audio.AudioFormat;

import java.nio.ByteBuffer;

public interface AudioSource {

    AudioFormat init();

    void fillAudio(
            ExportConfig config,
            ByteBuffer inputBuffer,
            int[] inputSize,
            long presentationTimeUs
    );

    void release();

}
