/*
 * Follows one page edit from the book preview through the photo picker into the collage editor and
 * back. Pages are set up as the picker leaves them: zip files under zip, red previews under images
 * and Book_Selected_Data entries stored in Data. After the save, the page file under images must
 * hold the picked photo, and the preview must show it once it is paused and resumed. The second
 * test saves with no images folder and expects the editor to stay open with a failure toast, while
 * the collage it made remains.
 */
package com.alnonix.total.photobookmaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.widget.Toolbar;

import com.alnonix.total.photobookmaker.Activity.ActivityCreate;
import com.alnonix.total.photobookmaker.Activity.BookFullscreenActivity;
import com.alnonix.total.photobookmaker.Activity.GalleryActivity;
import com.alnonix.total.photobookmaker.Data.Book_Selected_Data;
import com.alnonix.total.photobookmaker.Data.Data;
import com.alnonix.total.photobookmaker.Utils.DataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageEditTest {

    @Test
    public void ownPhotoFillsThePageAndThePreviewShowsIt() throws Exception {
        // The launcher is started first so that its start-up work has run before the pages are
        // prepared.
        Helpers.startLauncher();
        // two pages as the picker leaves them: zips in <app_name>/zip, previews in images
        ArrayList<Book_Selected_Data> selected = new ArrayList<>();
        String[] tray = new String[2];
        int i = 0;
        Helpers.appFolder("zip").mkdirs();
        for (String rid : new String[]{"m1", "m3"}) {
            Files.copy(new File("stubs/content/zips/" + rid + ".zip").toPath(), Helpers.appFolder("zip/" + rid + ".zip").toPath());
            Helpers.writeImage(Helpers.appFolder("images/" + rid + ".jpg"), Color.RED);
            Book_Selected_Data page = new Book_Selected_Data();
            page.setRid(rid);
            page.setIcon_name(rid + ".jpg");
            page.setDataName("magazineData");
            // Page m1 gets an image count of 1 and m3 a count of 2. The picker opened for m1 later
            // asks for exactly one photo.
            page.setImgcount(rid.equals("m1") ? 1 : 2);
            selected.add(page);
            tray[i++] = "/http:/127.0.0.1:8765/icons/" + rid + ".jpg";
        }
        // Data's selected list is static state that the preview and editor read, so it is set
        // before the preview is built.
        Data.setSelected_Book_Data(selected);
        ActivityController<BookFullscreenActivity> previewController = Robolectric.buildActivity(BookFullscreenActivity.class,
                new Intent().putExtra("all_path", tray).putExtra("title", "Book_Create")).setup().visible();
        BookFullscreenActivity preview = previewController.get();

        preview.findViewById(R.id.fullscreen__gallery).performClick();
        // The picker intent may be queued only after the click returns, so the test waits until
        // one is present before taking it.
        Helpers.waitUntil(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent pick = shadowOf(preview).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("FullScreen", pick.getStringExtra("title"));
        // The picker is asked for one image, matching m1's count. By then the page's layout has
        // been read into DataHolder, and its decoration at index 1 holds the text Summer.
        assertEquals(1, pick.getIntExtra("image", 0));
        assertEquals("Summer", DataHolder.getSdcardJson().getDecorates().get(1).getText());

        // The MediaStore provider is installed and the green photo registered with it, so the
        // picker's query finds the photo and Helpers.pickPhotos can select one.
        Helpers.MediaStoreProvider.install();
        File photo = Helpers.writeImage(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/green.png"), Color.GREEN);
        Helpers.MediaStoreProvider.addImage(photo, 1000);
        GalleryActivity picker = Helpers.pickPhotos(pick, 1);
        // Done starts the editor with the picked photo and finishes the picker.
        shadowOf(picker).clickMenuItem(R.id.done);
        Intent edit = shadowOf(picker).getNextStartedActivity();
        assertEquals(ActivityCreate.class.getName(), edit.getComponent().getClassName());
        assertTrue(picker.isFinishing());

        ActivityCreate editor = Robolectric.buildActivity(ActivityCreate.class, edit).setup().visible().get();
        // the photo in its oval slot over the background, inside the foreground border, the decoration beside
        Bitmap composed = Helpers.draw(editor.findViewById(R.id.main_frame));
        // Pixels are sampled at fixed points of the composed frame, one for each layer. The picked
        // photo must cover (120, 130).
        assertEquals(Color.GREEN, composed.getPixel(120, 130));
        assertEquals(Color.rgb(0xff, 0xcd, 0xd2), composed.getPixel(45, 55));
        assertEquals(Color.rgb(0x4e, 0x34, 0x2e), composed.getPixel(3, 150));
        assertEquals(Color.rgb(0xfd, 0xd8, 0x35), composed.getPixel(206, 266));

        ((Toolbar) editor.findViewById(R.id.toolbar_top)).getMenu().performIdentifierAction(R.id.action_save, 0);
        assertTrue(editor.isFinishing());
        // The save writes the composed page over images/m1.jpg, which was red before, so the same
        // point of the file now reads green.
        Bitmap page = BitmapFactory.decodeFile(Helpers.appFolder("images/m1.jpg").getPath());
        assertEquals(Color.GREEN, page.getPixel(120, 130));

        // Pausing and resuming the preview makes it show the saved page, so its centre turns
        // green.
        previewController.pause().resume();
        assertEquals(Color.GREEN, Helpers.centreColour(preview.findViewById(R.id.curl)));
    }

    @Test
    public void pageThatCannotBeWrittenBackKeepsTheCollageAndTheEditorOpen() throws Exception {
        Helpers.startLauncher();
        // loadLayout puts page m1's layout in place directly. The intent then carries the fields
        // the editor needs without going through the picker.
        Helpers.loadLayout("m1");
        File photo = Helpers.writeImage(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/green.png"), Color.GREEN);
        // no images folder to write the page back into
        Intent edit = new Intent().putExtra("all_path", new String[]{photo.getPath()}).putExtra("dataName", "magazineData")
                .putExtra("pos", 0).putExtra("title", "FullScreen").putExtra("fileName", "m1.jpg").putExtra("imagecount", 1);
        ActivityCreate editor = Robolectric.buildActivity(ActivityCreate.class, edit).setup().visible().get();

        ((Toolbar) editor.findViewById(R.id.toolbar_top)).getMenu().performIdentifierAction(R.id.action_save, 0);
        assertFalse(editor.isFinishing());
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        // The editor still wrote its collage, exactly one file under collage, even though writing
        // the page back into images failed.
        assertEquals(1, Helpers.appFolder("collage").list().length);
    }
}
