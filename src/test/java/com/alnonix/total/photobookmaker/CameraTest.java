/*
 * Checks the camera item of a collage picker that allows one photo. takePhoto plays the camera's
 * side: it catches the capture request, writes a magenta temp.jpeg into the cache, warms Glide
 * with it, answers RESULT_OK, and idles until the photo flies into the tray. The tests then count
 * the tray's children. A removed pick only hides its view, and that frees its place for a later
 * photo.
 */
package com.alnonix.total.photobookmaker;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;

import com.alnonix.total.photobookmaker.Activity.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    /**
     * Asks for a photo through the camera item and answers as a camera app would: the photo
     * written where asked, then OK.
     */
    private static void takePhoto(GalleryActivity picker) throws Exception {
        shadowOf(picker).clickMenuItem(R.id.camera);
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must use the app's file provider authority.
        assertEquals("com.alnonix.total.photobookmaker.provider", output.getAuthority());
        // The path matches the tray tag checked below. showOnce loads the image into Glide's
        // memory so that the flying copy can show at once.
        Helpers.showOnce(Helpers.writeImage(new File(picker.getCacheDir(), "temp.jpeg"), Color.MAGENTA).getPath());
        // The same intent is answered with RESULT_OK and no data intent. The photo is already at
        // the requested output.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, null);
        Helpers.waitUntil(() -> true);
    }

    @Test
    public void cameraPhotoJoinsTheTrayWithinTheLimit() throws Exception {
        GalleryActivity picker = Robolectric.buildActivity(GalleryActivity.class, Helpers.collagePicker()).setup().visible().get();
        LinearLayout tray = (LinearLayout) picker.findViewById(R.id.llSelctedImgContainerForActGrid);

        takePhoto(picker);
        // One photo makes two children. The photo's view is first, tagged with the file's absolute
        // path.
        assertEquals(2, tray.getChildCount());
        assertEquals(new File(picker.getCacheDir(), "temp.jpeg").getAbsolutePath(), tray.getChildAt(0).getTag().toString());

        takePhoto(picker);
        // A second photo exceeds the one-photo limit, so a toast appears and the tray is
        // unchanged.
        assertEquals("You can select only 1 images", ShadowToast.getTextOfLatestToast());
        assertEquals(2, tray.getChildCount());

        // removing it frees its place
        tray.getChildAt(0).findViewById(R.id.ivRemoveSelectedImgForSelImgInflater).performClick();
        // The removed view is hidden, not taken out, so the wait watches its visibility.
        Helpers.waitUntil(() -> tray.getChildAt(0).getVisibility() == View.GONE);
        takePhoto(picker);
        // The new photo becomes a third child at index 1 and is visible, while the hidden view
        // stays at index 0.
        assertEquals(3, tray.getChildCount());
        assertEquals(View.VISIBLE, tray.getChildAt(1).getVisibility());
    }
}
