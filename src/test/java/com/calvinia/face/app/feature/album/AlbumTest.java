/*
 * Tests the album screens against Robolectric's MediaStore, seeded before each test with two
 * camera photos. One is a face JPEG copied from the assets and the other is a plain gray PNG.
 * insert creates each MediaStore row, reads back the file path the store assigned and writes the
 * bytes there. cell waits until a RecyclerView position is laid out. Each test sets
 * HomeCartoonHolder's homeItem before building its screen. The tests then follow a tap to the next
 * screen or to the no-face dialog, or they check the recent tab's empty hint.
 */
package com.calvinia.face.app.feature.album;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.calvinia.face.app.cn.R;
import com.calvinia.face.app.bean.FileItem;
import com.calvinia.face.app.feature.add.AddAllEditActivity;
import com.calvinia.face.app.feature.album.facerecognition.FaceRecognitionActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.data.HomeCartoonHolder;
import app.home.listener.HomeToonRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.calvinia.face.app.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album: the device's photos under the home item's demo pictures, and where a pick goes. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    /**
     * Paths answered by insert, compared later with the extras of the started intents.
     */
    String facePhoto, flatPhoto;

    @Before
    public void putPhotosOnTheDevice() throws Exception {
        // Storage permissions are granted on the application shadow before any screen queries the
        // store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("demo/cartoon_demo1.jpg")) {
            // Face's DATE_ADDED is larger than flat's 1764000000, so newest-first order puts
            // face.jpg before flat.png: after the two demo pictures, face sits at position 2 and
            // flat at 3.
            facePhoto = insert("face.jpg", "image/jpeg", 1765000000L, in.readAllBytes());
        }
        // A uniform 300×300 gray image, which the screens treat as having no face.
        Bitmap flat = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        flat.eraseColor(Color.GRAY);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        flat.compress(Bitmap.CompressFormat.PNG, 100, png);
        flatPhoto = insert("flat.png", "image/png", 1764000000L, png.toByteArray());
        // Loads the config so that toonItems and getDefaultItem have items for the tests to set as
        // homeItem.
        HomeToonRepository.getInstance().loadConfig();
    }

    /** Adds a photo to the MediaStore as the camera does, and answers its file path. */
    static String insert(String name, String mimeType, long added, byte[] content) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/Camera/");
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATE_ADDED, added);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // The insert only creates the row; the file itself does not exist until the bytes are
        // written below.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        // The DATA column gives the file path the store assigned to the new row; the cursor must
        // be moved to the first row before it is read.
        try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        // The DCIM/Camera directory may not exist yet in the test file system, so it is created
        // before the write.
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(content);
        }
        return path;
    }

    /**
     * RecyclerView lays out its rows during main-looper passes, so the looper is idled until the
     * layout manager has a view at the position, and that view is answered.
     */
    static View cell(androidx.recyclerview.widget.RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return list.getLayoutManager().findViewByPosition(position) != null;
        });
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void aPickedPhotoGoesToFaceRecognitionWithItsPathAndItem() throws Exception {
        HomeCartoonHolder.INSTANCE.homeItem = HomeToonRepository.getInstance().toonItems.get(0);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // The item's two demo pictures come first, then the photos, newest first.
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            // Four items: the home item's two demo pictures plus the two inserted photos.
            return album.adapter.getItemCount() == 4;
        });
        assertEquals(FileItem.MediaType.PICTURE_DEMO, album.adapter.items.get(0).getType());
        // the tip stands under the title, the preview under the tip
        assertTrue(album.binding.rlTips.getTop() >= album.binding.rlTopBar.getBottom());
        // the back button stands whole under the top bar's status bar padding
        View back = album.findViewById(R.id.iv_back);
        // The back button must fall between the top bar's top padding and its height, so it is not
        // hidden by the status-bar padding or cut off at the bottom.
        assertTrue(back.getTop() >= album.binding.rlTopBar.getPaddingTop() && back.getBottom() <= album.binding.rlTopBar.getHeight());
        assertTrue(album.binding.rlPreview.getTop() >= album.binding.rlTips.getBottom());

        // Taps closer than a second to the last one are ignored.
        Thread.sleep(1100);
        // Position 2 is face.jpg, the newer photo, which is why both extras are expected to equal
        // facePhoto.
        cell(album.binding.rvPhoto, 2).performClick();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return shadowOf(album).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(FaceRecognitionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(facePhoto, next.getStringExtra("imagePath"));
        assertEquals(facePhoto, ((FileItem) next.getSerializableExtra("fileItem")).getFilePath());
    }

    @Test
    public void theAddAlbumOpensTheEditorForAFaceAndSaysNoFaceForAFlatPhoto() throws Exception {
        // The default item is the "+" item, which routes picks to the editor instead of to face
        // recognition.
        HomeCartoonHolder.INSTANCE.homeItem = HomeToonRepository.getInstance().getDefaultItem();
        AlbumAddActivity album = Robolectric.buildActivity(AlbumAddActivity.class).setup().get();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return album.photoAdapter.getItemCount() == 4;
        });
        // the photos start under the tabs, which start under the back button
        assertTrue(album.binding.refreshLayout.getTop() >= album.binding.llAlbumButtons.getBottom());
        assertTrue(album.binding.llAlbumButtons.getTop() >= album.binding.rlTopBar.getBottom());

        // Waits past the one-second tap guard again before the first tap on this new screen.
        Thread.sleep(1100);
        // Position 3 is flat.png; the expected result is a showing dialog that is not a
        // LoadingDialog, which is the no-face notice.
        cell(album.binding.rvPhoto, 3).performClick();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return album.binding.getRoot().getContext() != null && org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                    && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                    && !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog.LoadingDialog);
        });

        // The earlier tap started the guard window, so another full second must pass before this
        // tap counts.
        Thread.sleep(1100);
        // Position 2 is the face photo, which opens AddAllEditActivity with a written, non-empty
        // image file.
        cell(album.binding.rvPhoto, 2).performClick();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return shadowOf(album).peekNextStartedActivity() != null;
        });
        Intent next = shadowOf(album).getNextStartedActivity();
        assertEquals(AddAllEditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new File(next.getStringExtra("imagePath")).length() > 0);
    }

    @Test
    public void theRecentTabWithoutRecentPhotosShowsItsHint() throws Exception {
        HomeCartoonHolder.INSTANCE.homeItem = HomeToonRepository.getInstance().toonItems.get(0);
        // The in-memory list and the persisted recent_photo.json are both cleared, so neither can
        // supply recent photos.
        app.data.RecentPhotoManager.instance.recentPhotos = null;
        new File(app.data.BitmapUtils.getStorageDir(), "recent_photo.json").delete();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        // Selects the recent tab, which with nothing recent should show rlNoRecent and stay
        // selected.
        album.binding.btnRec.performClick();
        waitFor(() -> {
            ShadowLooper.idleMainLooper();
            return album.binding.rlNoRecent.getVisibility() == View.VISIBLE;
        });
        assertTrue(album.binding.btnRec.isSelected());
    }
}
