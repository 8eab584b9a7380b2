/*
 * Exercises collage making under native graphics: the home screen's layout list, the picker's
 * photo limit and folder sections, and the editor's effects, text panel, sharing and switch to
 * another layout. setUp starts the content server and the launcher, unpacks layout m1 into the
 * shared DataHolder, and registers one green photo in the test media store. Each test therefore
 * begins with a one-slot layout and one device photo. The tests judge results by drawn pixels,
 * tray child counts, stored books and files, and the layout data held in DataHolder.
 */
package com.alnonix.total.photobookmaker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alnonix.total.photobookmaker.Activity.ActivityCreate;
import com.alnonix.total.photobookmaker.Activity.GalleryActivity;
import com.alnonix.total.photobookmaker.Utils.DataHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageTest {
    /**
     * This is the green photo every test starts with, and the one photo openEditor passes in.
     */
    private File photo;

    /**
     * The catalogue read, the Travel page m1 (one photo) open for a collage, and a green photo on
     * the device.
     */
    @Before
    public void setUp() throws Exception {
        // The server stays up for the whole run, so later tests reuse it.
        Helpers.startContentServer();
        Helpers.startLauncher();
        // This puts m1's layout in DataHolder. Tests that read or change its decorates act on this
        // loaded copy.
        Helpers.loadLayout("m1");
        Helpers.MediaStoreProvider.install();
        photo = Helpers.writeImage(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/green.png"), Color.GREEN);
        Helpers.MediaStoreProvider.addImage(photo, 2000);
    }

    private ActivityCreate openEditor() {
        // One photo fits the one-slot m1 layout, and openEditor sends it as imagecount 1.
        return Helpers.openEditor(photo.getPath());
    }

    private static void menu(ActivityCreate editor, int item) {
        ((Toolbar) editor.findViewById(R.id.toolbar_top)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void collageStartedFromHomeIsMadeAndSaved() throws Exception {
        // A second, blue photo is added so the two-photo Comic layout can be filled.
        Helpers.MediaStoreProvider.addImage(Helpers.writeImage(new File(photo.getParent(), "blue.png"), Color.BLUE), 1000);
        Activity home = Helpers.startLauncher();
        home.findViewById(R.id.btn_collage).performClick();
        AlertDialog layouts = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = layouts.getListView();
        // The dialog offers four layouts, and row 3 is Comic with two photos.
        assertEquals(4, rows.getAdapter().getCount());
        assertEquals("Comic: 2 photos", rows.getAdapter().getItem(3));
        rows.performItemClick(rows.getAdapter().getView(3, null, rows), 3, 3);

        // The picker is started only after background work, so the test waits for the started
        // intent.
        Helpers.waitUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals("Collage", pick.getStringExtra("title"));
        assertEquals(2, pick.getIntExtra("image", 0));
        // Choosing the layout loads it into DataHolder, whose second decorate then reads Comic.
        assertEquals("Comic", DataHolder.getSdcardJson().getDecorates().get(1).getText());
        // Two photos are tapped into the tray before Done hands them to the editor.
        GalleryActivity picker = Helpers.pickPhotos(pick, 2);
        shadowOf(picker).clickMenuItem(R.id.done);
        ActivityCreate editor = Robolectric.buildActivity(ActivityCreate.class, shadowOf(picker).getNextStartedActivity()).setup().visible().get();
        // both photos in the two slots of the Comic layout
        Bitmap composed = Helpers.draw(editor.findViewById(R.id.main_frame));
        // The sample points fall in each slot: green, the first pick, at 80,80 and blue at
        // 160,190.
        assertEquals(Color.GREEN, composed.getPixel(80, 80));
        assertEquals(Color.BLUE, composed.getPixel(160, 190));

        menu(editor, R.id.action_save);
        // Save writes exactly one PNG into the app's collage folder and leaves the editor open.
        String[] saved = Helpers.appFolder("collage").list();
        assertEquals(1, saved.length);
        assertTrue(saved[0].endsWith(".png"));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void pickerRefusesMorePhotosThanTheLayoutHolds() throws Exception {
        Helpers.MediaStoreProvider.addImage(Helpers.writeImage(new File(photo.getParent(), "blue.png"), Color.BLUE), 1000);
        GalleryActivity picker = Helpers.pickPhotos(Helpers.collagePicker(), 1);
        // Cell 4 is the second photo, after three header cells and the first pick at 3. With a
        // limit of one it is refused.
        Helpers.tap((android.widget.GridView) picker.findViewById(R.id.grid), 4);
        Helpers.waitUntil(() -> true);
        assertEquals("You can select only 1 images", ShadowToast.getTextOfLatestToast());
        // Still two children: the one accepted pick plus the tray's other child.
        assertEquals(2, ((LinearLayout) picker.findViewById(R.id.llSelctedImgContainerForActGrid)).getChildCount());
    }

    @Test
    public void subfolderSectionHoldsOnlyItsOwnPhotos() throws Exception {
        File blue = Helpers.writeImage(new File(photo.getParent(), "Trip/blue.png"), Color.BLUE);
        Helpers.MediaStoreProvider.addImage(blue, 1000);
        // Red sits in Pictures/Trip, outside the opened folder's tree. The section must list only
        // blue, from the Trip subfolder below it, and green.
        Helpers.MediaStoreProvider.addImage(Helpers.writeImage(new File(Environment.getExternalStorageDirectory(), "Pictures/Trip/red.png"), Color.RED), 500);
        GalleryActivity picker = Helpers.pickPhotos(Helpers.collagePicker(), 0);

        // imagePaths is private, so it is read by reflection, and renaming that field breaks this
        // test.
        Field shown = GalleryActivity.class.getDeclaredField("imagePaths");
        shown.setAccessible(true);
        assertEquals(Arrays.asList(blue.getPath(), photo.getPath()), shown.get(picker));
    }

    @Test
    public void effectsTintThePhotoFromItsUntintedBitmap() {
        ActivityCreate editor = openEditor();
        ImageView slot = (ImageView) ((FrameLayout) editor.findViewById(R.id.mask_image_frame)).getChildAt(0);
        View strip = editor.findViewById(R.id.ll_effects);

        // Tapping the slot opens the effects strip; the second tap further down closes it.
        slot.performClick();
        assertEquals(View.VISIBLE, strip.getVisibility());
        editor.findViewById(R.id.effect1).performClick();
        // Each effect starts from the untinted green photo, so the effect2 value does not build on
        // effect1's result.
        assertEquals(Color.rgb(0, 133, 0), centre(slot));
        editor.findViewById(R.id.effect2).performClick();
        assertEquals(Color.rgb(0, 229, 0), centre(slot));
        // An applied effect also swaps rel1 out for rel2.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rel2).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.rel1).getVisibility());
        slot.performClick();
        assertEquals(View.GONE, strip.getVisibility());
    }

    private static int centre(ImageView view) {
        android.graphics.Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // This reads the bitmap the ImageView holds rather than the screen, so it measures the
        // tinted image itself.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void textEditorAppliesTextAndColour() {
        ActivityCreate editor = openEditor();
        ViewGroup front = (ViewGroup) editor.findViewById(R.id.fnt_image_frame);
        // The layout's text is the last child of the front frame.
        TextView text = (TextView) front.getChildAt(front.getChildCount() - 1);
        assertEquals("Summer", text.getText().toString());
        View panel = editor.findViewById(R.id.ll_txt);

        text.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        ViewGroup colours = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.scrollView1)).getChildAt(0);
        // This picks the third colour swatch, whose colour is checked below as #e53935.
        colours.getChildAt(2).findViewById(R.id.ll_color).performClick();
        ((EditText) editor.findViewById(R.id.edit_txt)).setText("Beach");
        editor.findViewById(R.id.btn_done_edit).performClick();

        assertEquals("Beach", text.getText().toString());
        assertEquals(Color.parseColor("#e53935"), text.getCurrentTextColor());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void editedWordsKeepTheirOwnColourWithoutASwatch() {
        // This changes the shared layout's text colour before the editor reads it, and the text
        // then shows yellow.
        DataHolder.getSdcardJson().getDecorates().get(1).getTextColor().setB(0);
        ActivityCreate editor = openEditor();
        ViewGroup front = (ViewGroup) editor.findViewById(R.id.fnt_image_frame);
        TextView text = (TextView) front.getChildAt(front.getChildCount() - 1);
        assertEquals(Color.YELLOW, text.getCurrentTextColor());

        text.performClick();
        ((EditText) editor.findViewById(R.id.edit_txt)).setText("Beach");
        // Pressing Done without tapping a swatch must leave the yellow from the layout in place.
        editor.findViewById(R.id.btn_done_edit).performClick();

        assertEquals("Beach", text.getText().toString());
        assertEquals(Color.YELLOW, text.getCurrentTextColor());
    }

    @Test
    public void shareOffersAMessageWithTheImage() {
        ActivityCreate editor = openEditor();
        menu(editor, R.id.action_share);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button share = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Share as Message", share.getText().toString());
        share.performClick();
        // The share happens in a posted step, so the main looper is idled before looking for the
        // chooser.
        shadowOf(editor.getMainLooper()).idle();

        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent, which carries the PNG as a stream.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) != null);
    }

    @Test
    public void moreShowsLayoutsWithTheSamePhotoCountAndOpensTheTappedOne() throws Exception {
        ActivityCreate editor = openEditor();
        View others = editor.findViewById(R.id.scrollView2);
        editor.findViewById(R.id.img_more).performClick();
        assertEquals(View.VISIBLE, others.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.img_more).getVisibility());
        ViewGroup strip = (ViewGroup) ((ViewGroup) others).getChildAt(0);
        // Travel holds m1 and m2 with one photo each; m3 holds two
        assertEquals(2, strip.getChildCount());

        // Tapping the second entry, m2, fetches its zip and loads its layout, whose second
        // decorate reads Holiday. It then reopens the editor with the same photo and finishes this
        // one.
        strip.getChildAt(1).findViewById(R.id.ll_img).performClick();
        Helpers.waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent reopened = shadowOf(editor).getNextStartedActivity();
        assertEquals(ActivityCreate.class.getName(), reopened.getComponent().getClassName());
        assertArrayEquals(new String[]{photo.getPath()}, reopened.getStringArrayExtra("all_path"));
        assertTrue(Helpers.appFolder("zip/m2.zip").exists());
        assertEquals("Holiday", DataHolder.getSdcardJson().getDecorates().get(1).getText());
        assertTrue(editor.isFinishing());
    }
}
