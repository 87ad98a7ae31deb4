/*
 * Pins down the behaviour of helpers in BitmapUtils, FileUtils, PathHelper and OHandlerThread with
 * small direct calls: rectangle fitting, click debouncing, text and zip file handling, request
 * encoding, and posting by id. The tests share only FileUtils' static click record and the
 * Robolectric application's files directory.
 */
package app.util;

import com.garviria.filterset.saber.OHandlerThread;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.core.io.path.PathHelper;
import app.data.BitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules of the shared helpers that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    @Test
    public void fitRectCentresTheAspectInside() {
        // Aspect 2 in a 100 × 100 box gives width 100 and height 100 / 2 = 50, centred at y = (100
        // − 50) / 2 = 25.
        FloatRect wide = BitmapUtils.fitRect(100f, 100f, 2f);
        assertEquals(0f, wide.x, 0f);
        assertEquals(25f, wide.y, 0f);
        assertEquals(100f, wide.width, 0f);
        assertEquals(50f, wide.height, 0f);
        // A 50 × 100 source has aspect 0.5, so the height fills 100, the width is 50, and it is
        // centred at x = 25.
        FloatRect tall = BitmapUtils.fitRect(100, 100, 50, 100);
        assertEquals(25f, tall.x, 0f);
        assertEquals(50f, tall.width, 0f);
        assertEquals(100f, tall.height, 0f);
    }

    @Test
    public void secondClickWithinASecondIsDropped() {
        assertTrue(FileUtils.isNotFastClick());
        // The second call comes within a second of the first, so it is refused.
        assertFalse(FileUtils.isNotFastClick());
    }

    @Test
    public void textFilesAndZipsRoundTripAndZipsCannotLeaveTheirFolder() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        String path = dir + "/a/b/note.txt";
        // The folders a/b do not exist beforehand; the write creates them and reports true.
        assertTrue(FileUtils.writeStringToFile("脸 ok", path));
        assertEquals("脸 ok", FileUtils.readString(path));
        // The suffix goes in before the extension, after an underscore.
        assertEquals(dir + "/a/b/note_temp.txt", PathHelper.getTempPath(path, "temp"));

        File zip = new File(dir, "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("inner/x.txt"));
            out.write("x".getBytes(StandardCharsets.UTF_8));
        }
        // Entries in subfolders are unpacked together with their folders.
        assertTrue(FileUtils.unzip(zip.getPath(), dir + "/unz"));
        assertEquals("x", FileUtils.readString(dir + "/unz/inner/x.txt"));

        // Overwrites pack.zip with one entry whose name climbs out of the target folder.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("../escape.txt"));
            out.write("x".getBytes(StandardCharsets.UTF_8));
        }
        // Unzipping refuses that entry, returns false and writes nothing outside the target.
        assertFalse(FileUtils.unzip(zip.getPath(), dir + "/unz"));
        assertFalse(new File(dir, "escape.txt").exists());
    }

    @Test
    public void requestEncodingIsBase64OfUtf8() {
        // encode gives the UTF-8 bytes as Base64 without line breaks, so non-ASCII text survives
        // the decode.
        assertEquals("{\"a\":\"脸\"}", new String(android.util.Base64.decode(FileUtils.encode("{\"a\":\"脸\"}"),
                android.util.Base64.NO_WRAP), StandardCharsets.UTF_8));
    }

    @Test
    public void handlerThreadRunsEarlyPostsAndReplacesPendingOnes() throws Exception {
        OHandlerThread thread = new OHandlerThread("helpers");
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        // Posted before start; it runs once the thread starts.
        thread.post(1, () -> ran.add("early"));
        thread.start();
        waitFor(() -> ran.contains("early"));
        thread.postDelayed(2, () -> ran.add("replaced"), 300);
        // Removes the pending job under id 2 and posts the new one; the 500 ms sleep outlasts the
        // 300 ms delay, so the replaced job would have run had it remained.
        thread.clearPostedUnDoneAndPost(2, () -> ran.add("latest"));
        Thread.sleep(500);
        thread.quit();
        assertEquals(Arrays.asList("early", "latest"), ran);
    }
}
