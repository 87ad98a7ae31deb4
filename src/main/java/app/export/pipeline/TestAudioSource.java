/*
 * Test audio source that uses the mixer's default format. It fills each buffer with a byte pattern
 * from sin(i) for the first second of presentation time and with zeros after that.
 */
package app.export.pipeline;

import android.util.Log;

import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.audio.AudioMixer;
import com.prilaren.vavcomposition.export.TestExportActivity;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class TestAudioSource implements AudioSource {

    public final TestExportActivity activity;

    public TestAudioSource(TestExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public AudioFormat init() {
        return AudioMixer.DEFAULT_FORMAT;
    }

    @Override
    public void fillAudio(
            ExportConfig config,
            ByteBuffer inputBuffer,
            int[] inputSize, long presentationTimeUs
    ) {
        // Writes the buffer's full capacity, so the buffer must be at position 0 with its limit at
        // capacity, or put throws BufferOverflowException.
        int size = inputBuffer.capacity();
        byte[] buf = new byte[size];
        if (presentationTimeUs < TimeUnit.SECONDS.toMicros(1)) {
            for (int i = 0; i < size; i++) {
                // sin(i) * 256 ranges over about -256 to 256, and the cast keeps the low 8 bits.
                // For example, i = 1 gives 215.4, which truncates to 215 and is stored as -41.
                buf[i] = (byte) (Math.sin(i) * 8 * 32);
            }
            Log.e("TestExportActivity", "audioInput: inputBuffer->" + inputBuffer);
            inputBuffer.put(buf, 0, size);
        } else {
            Arrays.fill(buf, (byte) 0);
            inputBuffer.put(buf, 0, size);
        }
    }

    @Override
    public void release() {
    }

}
