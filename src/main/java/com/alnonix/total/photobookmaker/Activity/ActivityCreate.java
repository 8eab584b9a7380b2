/*
 * Builds and edits a photo collage. On creation it reads the chosen photo paths and layout indices
 * from the launching Intent and takes the layout description already held by DataHolder. It then
 * stacks three layers: a background, one masked photo view per path, and a foreground of image and
 * text decorations. Tapping a photo opens a row of twenty colour effects, each applied to that
 * photo's remembered original bitmap; tapping a text opens an inline editor whose colour comes
 * from ColorListAdapter. Picking a thumbnail in LayoutListAdapter downloads and unpacks that
 * layout's zip on a background task, fetches its description through GetRemoteData and a local
 * broadcast, and then restarts this activity with the same photos.
 */
package com.alnonix.total.photobookmaker.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonix.total.photobookmaker.R;
import com.alnonix.total.photobookmaker.Data.Class_Load_Bitmap;
import com.alnonix.total.photobookmaker.Data.magsArray;
import com.alnonix.total.photobookmaker.Data.sdcardjson.SdcardJson;
import com.alnonix.total.photobookmaker.Data.sdcardjson.backgroundFrame;
import com.alnonix.total.photobookmaker.Data.sdcardjson.decorates;
import com.alnonix.total.photobookmaker.Data.sdcardjson.frame;
import com.alnonix.total.photobookmaker.Data.sdcardjson.innerFrame;
import com.alnonix.total.photobookmaker.Data.sdcardjson.masks;
import com.alnonix.total.photobookmaker.Data.sdcardjson.textColor;
import com.alnonix.total.photobookmaker.Utils.CenterLockHorizontalScrollview1;
import com.alnonix.total.photobookmaker.Utils.CenterLockHorizontalScrollview2;
import com.alnonix.total.photobookmaker.Utils.Constant;
import com.alnonix.total.photobookmaker.Utils.DataHolder;
import com.alnonix.total.photobookmaker.Utils.DecompressZip;
import com.alnonix.total.photobookmaker.Utils.DownloadFile;
import com.alnonix.total.photobookmaker.Utils.EffectsMaker;
import com.alnonix.total.photobookmaker.Utils.GetRemoteData;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The listeners and inner adapters created in onCreate read and write the fields below directly
 * instead of passing values to each other, so the order of the user's taps decides what each field
 * holds at any moment. DownloadTask reads remoteId from its worker thread after the tap that set
 * it.
 */
public class ActivityCreate extends AppCompatActivity {
    /**
     * Index into DataHolder's magazine or manga list, chosen by dataName, whose layouts are
     * offered in the bottom list. It is forwarded unchanged when the activity restarts itself for
     * a newly downloaded layout.
     */
    private int pos;
    /**
     * Number of photos the user picked. Only layouts whose image count equals it are listed in the
     * bottom scroll, so a layout chosen there has a mask for every photo path.
     */
    private int imageCount;
    /**
     * The value "FullScreen" changes behaviour in three places: the more button is hidden, saving
     * copies the output into the images folder under fileName, and saving closes the activity
     * instead of showing a toast.
     */
    private String layoutTitle;
    /**
     * File paths of the chosen photos. The photo at index i is placed through the mask at index i
     * of the layout description, so the mask list must be at least as long as this array.
     */
    private String[] allPaths;
    /**
     * "magazineData" selects the magazine list from DataHolder; any other non-null value selects
     * the manga list.
     */
    private String dataName;
    /**
     * Target name used only when saving in FullScreen mode. It is resolved inside the images
     * folder with resolveInside, so a name that leads out of that folder makes the copy fail and
     * the save report an error.
     */
    private String fileName;
    /**
     * Colour strings from the color_array resource, one swatch each in ColorListAdapter. Each must
     * be a form Color.parseColor accepts, because a swatch row parses its colour every time it is
     * bound.
     */
    String[] colorArray;
    private Context context;
    private CenterLockHorizontalScrollview1 colorScroll;
    private CenterLockHorizontalScrollview2 bottomScroll;
    private ColorListAdapter colorAdapter;
    private LayoutListAdapter imageAdapter;
    private ImageView moreButton;
    private InputMethodManager imm;
    /**
     * Colour string that applyEditedText gives the selected text. It starts as "#ffffff", is reset
     * from the tapped text's own colour when editing starts, and is replaced by each swatch tap.
     */
    private String selectedColor;
    /* current image bitmap to be used on effects */
    private Bitmap currentBitmap;
    /**
     * Pairs each photo ImageView with the bitmap it showed when it was first tapped, so every
     * effect starts from that bitmap rather than from an already tinted one. Entries are matched
     * by view with equals and are never removed while the activity lives.
     */
    private ArrayList<Class_Load_Bitmap> list_bmpPare = new ArrayList<>();
    /**
     * Starts loading in onCreate and is shown from the more button. When it has not finished
     * loading, the button creates a second ad object instead of waiting for this one.
     */
    private InterstitialAd interstitialAd;
    private RelativeLayout effectButton1;
    private RelativeLayout effectButton2;
    private RelativeLayout effectButton3;
    private RelativeLayout effectButton4;
    private RelativeLayout effectButton5;
    private RelativeLayout effectButton6;
    private RelativeLayout effectButton7;
    private RelativeLayout effectButton8;
    private RelativeLayout effectButton9;
    private RelativeLayout effectButton10;
    private RelativeLayout effectButton11;
    private RelativeLayout effectButton12;
    private RelativeLayout effectButton13;
    private RelativeLayout effectButton14;
    private RelativeLayout effectButton15;
    private RelativeLayout effectButton16;
    private RelativeLayout effectButton17;
    private RelativeLayout effectButton18;
    private RelativeLayout effectButton19;
    private RelativeLayout effectButton20;
    /**
     * Row of effect buttons. It is hidden at start and only a photo tap makes it visible, so an
     * effect button can only be pressed after selectedImage and currentBitmap have been set.
     */
    private HorizontalScrollView effectsScroll;
    /* rel layout for each effect option */
    private RelativeLayout effectPanel1;
    private RelativeLayout effectPanel2;
    private RelativeLayout effectPanel3;
    private RelativeLayout effectPanel4;
    private RelativeLayout effectPanel5;
    private RelativeLayout effectPanel6;
    private RelativeLayout effectPanel7;
    private RelativeLayout effectPanel8;
    private RelativeLayout effectPanel9;
    private RelativeLayout effectPanel10;
    private RelativeLayout effectPanel11;
    private RelativeLayout effectPanel12;
    private RelativeLayout effectPanel13;
    private RelativeLayout effectPanel14;
    private RelativeLayout effectPanel15;
    private RelativeLayout effectPanel16;
    private RelativeLayout effectPanel17;
    private RelativeLayout effectPanel18;
    private RelativeLayout effectPanel19;
    private RelativeLayout effectPanel20;
    /* thumbnails for the effects */
    private ImageView effectThumb1;
    private ImageView effectThumb2;
    private ImageView effectThumb3;
    private ImageView effectThumb4;
    private ImageView effectThumb5;
    private ImageView effectThumb6;
    private ImageView effectThumb7;
    private ImageView effectThumb8;
    private ImageView effectThumb9;
    private ImageView effectThumb10;
    private ImageView effectThumb11;
    private ImageView effectThumb12;
    private ImageView effectThumb13;
    private ImageView effectThumb14;
    private ImageView effectThumb15;
    private ImageView effectThumb16;
    private ImageView effectThumb17;
    private ImageView effectThumb18;
    private ImageView effectThumb19;
    private ImageView effectThumb20;
    /* for the effects */
    private Bitmap flowerBitmap;
    /* for effects visibility */
    private boolean effectsVisible = false;
    /**
     * Photo view tapped last; every effect button draws into it. It stays null until the first
     * photo tap.
     */
    ImageView selectedImage;
    /**
     * Root of the rendered collage. Its drawing cache becomes the picture that both save and share
     * produce.
     */
    private FrameLayout collageFrame;
    /**
     * Id of the layout last picked in the bottom list. downloadAndExtract names the zip file after
     * it, so a zip already on disk for this id is reused without a new download.
     */
    private String remoteId;
    /**
     * True while the text panel is open. A tap on any text view flips it, so tapping a second text
     * while editing closes the panel instead of moving it to the new text.
     */
    private boolean textEditing = false;
    /**
     * Text view that applyEditedText writes to; it is set when the panel opens and keeps its value
     * after the panel closes.
     */
    private TextView selectedText;
    private LinearLayout textEditLayout;
    private EditText textEditor;
    private ImageView doneEditButton;
    private ImageView decorateView;

    /**
     * Returns the smaller of the rounded height and width ratios, or 1 when the image already fits
     * the request, so the tighter side stays close to the requested size. For a 4000x3000 image
     * with 1000x1000 requested, heightRatio is 3 and widthRatio is 4, giving 3.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // When both sides are within the request, the sample size stays 1 and the image decodes at
        // full size; it is never enlarged.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Blurs a bitmap with RenderScript's intrinsic Gaussian blur and returns a new bitmap of the
     * same size and config, leaving the input as it is. The radius goes straight to setRadius,
     * which for this intrinsic accepts only values above 0 and up to 25, so a layout's blur value
     * outside that range throws.
     */
    private Bitmap blurBitmap(Bitmap bitmap, int radius) {
        //Create renderscript
        RenderScript rs = RenderScript.create(context);
        //Create allocation from Bitmap
        Allocation allocation = Allocation.createFromBitmap(rs, bitmap);

        ScriptIntrinsicBlur blurScript = null;
        // The intrinsic blur exists only from API 17. On older versions both script steps are
        // skipped, and the output allocation is copied back without anything having written to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            //Create script
            blurScript = ScriptIntrinsicBlur.create(rs, allocation.getElement());
            //Set blur radius
            blurScript.setRadius(radius);
            //Set input for script
            blurScript.setInput(allocation);
        }

        //Start script
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        // A second allocation over the output bitmap receives the result: forEach writes the
        // blurred pixels into it, and copyTo then moves them into outputBitmap.
        Allocation blurredAllocation = Allocation.createFromBitmap(rs, outputBitmap);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            blurScript.forEach(blurredAllocation);
        }

        //Copy script result into bitmap
        blurredAllocation.copyTo(outputBitmap);
        //Release memory
        rs.destroy();

        return outputBitmap;
    }

    // Decode the image file into a Bitmap scaled down by a power of two
    public static Bitmap decodeSampledFile(File f, int requiredWidth, int requiredHeight) {
        // The bounds-only pass reads just the header, so outWidth and outHeight are known without
        // allocating pixels. The stream is opened again for the real decode because the first pass
        // has consumed it.
        try {
            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, o);
            in.close();

            //Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // Doubles the scale while halving once more would still leave both sides at or above
            // the request. For a 4000x3000 photo and 600x600: 2000 and 1500 pass, so the scale
            // becomes 2; 1000 and 750 pass, so 4; 500 fails, so the photo decodes at scale 4 as
            // 1000x750.
            while (o.outWidth / scale / 2 >= requiredWidth && o.outHeight / scale / 2 >= requiredHeight)
                scale *= 2;

            //Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;

            in = new FileInputStream(f);
            Bitmap sampled = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            return sampled;
        } catch (IOException e) {
        }
        // An IOException, for example from a missing file, ends here with null. OutOfMemoryError
        // is not an IOException, so it passes to the caller, which onCreate uses to retry with
        // decodeSampledPath.
        return null;
    }

    /**
     * Decodes a path with the sample size from calculateInSampleSize. onCreate uses it as the
     * fallback when decodeSampledFile throws, and passes the canvas size in pixels as the request.
     * A file that cannot be decoded yields null from decodeFile rather than an exception.
     */
    public static Bitmap decodeSampledPath(String path, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call returns no bitmap and only fills options.outWidth
        // and outHeight for the ratio calculation.
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Builds the file for a name taken from the layout description or the Intent, and throws
     * IOException unless its canonical path lies under base. The separator added to basePath stops
     * a sibling such as image2 from passing as a child of image, and a name like ../x.png resolves
     * outside base and is rejected. A null name makes the File constructor throw
     * NullPointerException, which the catch-all blocks in onCreate treat like any other failure.
     */
    private static File resolveInside(File base, String name) throws IOException {
        File target = new File(base, name);
        String basePath = base.getCanonicalPath() + File.separator;
        if (!target.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid path: " + name);
        }
        return target;
    }

    /**
     * Copies until read returns -1, writing only the bytesRead filled each time so the last
     * partial buffer is not padded. Neither stream is closed here; the caller's try-with-resources
     * owns both.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Runs on DownloadTask's worker thread. It empties the image folder, downloads the zip for
     * remoteId unless a file with that name is already in the zip folder, and unpacks it into the
     * image folder, where onCreate and GetRemoteData read the layout's assets.
     */
    private void downloadAndExtract(String remoteUrl) {
        String rootPath = Environment.getExternalStorageDirectory()
                + File.separator
                + getResources().getString(R.string.app_name);
        File dir = new File(rootPath + "/zip");
        File imageDir = new File(rootPath + "/image");
        // mkdirs creates the app folder and the zip folder in one call when either is missing.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Files of the previous layout are deleted before unpacking so the new layout cannot pick
        // them up. Only direct children are removed; a non-empty subfolder stays, because delete
        // does nothing to it.
        String[] children = imageDir.list();
        for (int i = 0; i < children.length; i++) {
            new File(imageDir, children[i]).delete();
        }

        // The zip is named after the layout id, so the existence check below works as a download
        // cache per layout.
        File file = new File(dir, remoteId + ".zip");

        try {

            if (!file.exists()) {
                DownloadFile.download(remoteUrl, file, dir);
            }
        } finally {
            // The finally block unzips even when the download throws, so a zip cached by an
            // earlier run is still extracted. After unzipping, the download's exception continues
            // to DownloadTask, which discards it.
            unzip(file, imageDir);
        }
    }

    /**
     * Copies the editor's text and selectedColor onto selectedText and closes the panel. Both the
     * keyboard's Done action and the done button call it after hiding the soft keyboard.
     * selectedColor holds either a swatch string or the eight-digit form built when editing
     * starts, and both parse with Color.parseColor.
     */
    private void applyEditedText() {
        selectedText.setText(textEditor.getText().toString());
        selectedText.setTextColor(Color.parseColor(selectedColor));
        textEditing = false;
        try {
            textEditLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders collageFrame through its drawing cache, writes it as a PNG with a random UUID name
     * under the app's collage folder, and asks the media scanner to index it. In FullScreen mode
     * the PNG is then copied to images/fileName, the collage copy is deleted and the activity
     * finishes; otherwise a toast confirms the save and the editor stays open.
     */
    private void saveCollage() {

        String rootPath = Environment.getExternalStorageDirectory()
                + File.separator
                + getResources().getString(R.string.app_name)
                + "/collage/";
        String fname = UUID.randomUUID().toString();

        // Enabling and building the cache before getDrawingCache makes the bitmap reflect the
        // current views, including applied effects and edited text.
        collageFrame.setDrawingCacheEnabled(true);
        collageFrame.buildDrawingCache();
        final Bitmap collage = collageFrame.getDrawingCache();

        try {
            File dir = new File(rootPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // The whole PNG is compressed into memory first and then written in one call. The
            // quality value 100 has no effect here, because PNG is lossless.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            // The scan intent points at the final file. It is sent only after the file is written
            // and closed, so the scanner finds the finished image.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File saveFile = new File(rootPath, fname + ".png");
            Uri contentUri = Uri.fromFile(saveFile);
            mediaScanIntent.setData(contentUri);

            saveFile.createNewFile();
            // Append mode changes nothing here, since the name is a fresh UUID and createNewFile
            // has just made the file empty.
            FileOutputStream fout = new FileOutputStream(saveFile, true);
            collage.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            fout.write(byteArray);
            fout.close();
            sendBroadcast(mediaScanIntent);
            if (layoutTitle.equals("FullScreen")) {


                // The copy goes to the images folder, which is separate from the image folder that
                // holds the downloaded layout assets.
                String appRoot = Environment.getExternalStorageDirectory()
                        + File.separator
                        + getResources().getString(R.string.app_name);
                File imageDir = new File(appRoot + "/images");

                try (InputStream in = new FileInputStream(saveFile);
                     OutputStream out = new FileOutputStream(resolveInside(imageDir, fileName))) {
                    // copyStream leaves closing to the try-with-resources, which closes both
                    // streams even when the copy throws.
                    copyStream(in, out);
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy keeps the collage PNG and the editor open, and says so.
                    Toast.makeText(context, "Save failed", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Runs only once the copy succeeded, so in FullScreen mode the output is kept only
                // in the images folder.
                saveFile.delete();
            }

            // Checked again after the copy block. Reaching this point in FullScreen mode means the
            // copy succeeded, because a failed copy has already returned.
            if (layoutTitle.equals("FullScreen")) {
                finish();
            } else {
                Toast.makeText(context, "Saved", Toast.LENGTH_SHORT).show();
            }

        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before its parent IOException. Both only print, so
            // the user sees no message and the activity stays open.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Cuts the photo to the mask's shape. The photo is drawn first, then the mask with DST_IN,
     * which keeps each photo pixel scaled by the mask pixel's alpha, so fully transparent mask
     * pixels become transparent. The output has the mask's size and the photo is drawn unscaled at
     * 0,0, so callers scale the photo to the mask size first, as onCreate does.
     */
    public Bitmap maskBitmap(Bitmap bitmapToMask, Bitmap mask) {
        Bitmap outBitmap = Bitmap.createBitmap(mask.getWidth(), mask.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(bitmapToMask, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        return outBitmap;
    }

    /**
     * Passes both paths to DecompressZip and adds a trailing separator to the target folder, so
     * entry names are appended to a folder path.
     */
    protected void unzip(File zipFile, File location) {
        DecompressZip
                decompressZip = new DecompressZip(zipFile.getPath(),
                location.getPath() + File.separator);
        decompressZip.unzip();

    }

    /**
     * Shows a non-cancelable progress dialog and keeps it in progressDialog. DownloadTask opens it
     * before the download, and remoteDataReceiver closes it when the layout description arrives.
     */
    protected void showDownloadDialog() {
        progressDialog = new ProgressDialog(context, R.style.MyTheme1);
        progressDialog.setMessage("Downloading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Dismisses the dialog only while it is still showing and still has a window. An
     * IllegalArgumentException from dismiss is printed instead of ending the activity. The field
     * is cleared in every case, so a second call does nothing.
     */
    protected void hideDownloadDialog() {
        if (progressDialog != null && progressDialog.isShowing()
                && progressDialog.getWindow() != null) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        progressDialog = null;
    }

    /**
     * Only defers to the default back handling; the toolbar's home item calls the same superclass
     * method.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the whole screen and wires every listener, in this order: ad, bar colours and
     * toolbar, Intent extras and the filtered layout list, the effect row, background, masked
     * photos, foreground, the text panel, image decorations and text decorations.
     * DataHolder.getSdcardJson must already hold the layout description, and the image folder must
     * already hold its assets, because nothing here waits for them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_try);

        // The ad starts loading now so that it may be ready by the time the more button is tapped.
        interstitialAd = new InterstitialAd(ActivityCreate.this);
        interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));

        // Load ads into Interstitial Ads
        interstitialAd.loadAd(new AdRequest.Builder().build());


        //====back bg
        LinearLayout ll = findViewById(R.id.ll);

        // The gradient runs from primaryColor at the bottom-right corner to fully transparent at
        // the top-left.
        int colors[] = {Constant.primaryColor, Color.parseColor("#00000000")};

        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);

        //apply the newly created gradient drawable as background
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // setBackground exists only from API 16; older versions use setBackgroundDrawable for
            // the same effect.
            ll.setBackground(gd);
        } else {
            ll.setBackgroundDrawable(gd);

        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //status bar design
            Window window = getWindow();
            // Clearing translucency and enabling system bar backgrounds is what lets the status
            // and navigation bar colours set below take effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Constant.statusBarColor);
            getWindow().setNavigationBarColor(Constant.statusBarColor);
        }// bar design end


        //===top tool bar===//
        Toolbar toolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);
        TextView mTitle = toolbar.findViewById(R.id.toolbar_title);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mTitle.setText("Create Collage");

        //====tool bar design
        ColorDrawable colorDrawable
                = new ColorDrawable(Constant.primaryColor);
        toolbar.setBackgroundDrawable(colorDrawable);

        //===text==//
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "black1.otf");
        // The same black1.otf typeface is applied to every text decoration further down.
        mTitle.setTypeface(typeFace);

        Intent intent = getIntent();
        // A missing int extra defaults to 0, and a missing string extra becomes null. A null
        // dataName lands in the catch below with no list to offer, and layoutTitle must be present
        // because it is compared without a null check.
        allPaths = intent.getStringArrayExtra("all_path");
        dataName = intent.getStringExtra("dataName");
        pos = intent.getIntExtra("pos", 0);
        fileName = intent.getStringExtra("fileName");
        layoutTitle = intent.getStringExtra("title");
        imageCount = intent.getIntExtra("imagecount", 0);


        List<magsArray> sameCountLayouts = null;
        List<magsArray> allMags = null;
        try {
            // Keeps only layouts with exactly imageCount photos, in their original order. For
            // imageCount 3 and layouts with counts 2, 3, 3 and 4, the second and third are kept.
            if (dataName.equals("magazineData")) {

                allMags = DataHolder.getInstance().getData().getMagazineData().get(pos).getMagsArray();
                sameCountLayouts = new ArrayList<>();
                for (int i = 0; i < allMags.size(); i++) {
                    if (allMags.get(i).getImageCount() == imageCount) {
                        sameCountLayouts.add(allMags.get(i));
                    }
                }


            } else {
                allMags = DataHolder.getInstance().getData().getMangaData().get(pos).getMagsArray();
                sameCountLayouts = new ArrayList<>();
                for (int i = 0; i < allMags.size(); i++) {
                    if (allMags.get(i).getImageCount() == imageCount) {
                        sameCountLayouts.add(allMags.get(i));
                    }
                }


            }
        } catch (Exception e) {
            // fall back to the unfiltered list when filtering failed
            sameCountLayouts = allMags;
            Toast.makeText(ActivityCreate.this, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
        }

        // context stays null until this line, so nothing earlier in onCreate may call code that
        // uses it, such as blurBitmap or showDownloadDialog.
        context = ActivityCreate.this;
        colorArray = context.getResources().getStringArray(R.array.color_array);
        selectedColor = "#ffffff";
        // Failures while finding the scroll views or building the adapters are swallowed. A null
        // imageAdapter is skipped below when the bottom list is bound.
        try {
            colorScroll = findViewById(R.id.scrollView1);
            bottomScroll = findViewById(R.id.scrollView2);
            colorAdapter = new ColorListAdapter(context, colorArray);
            imageAdapter = new LayoutListAdapter(context, sameCountLayouts);
        } catch (Exception e) {
        }
        moreButton = findViewById(R.id.img_more);

        // FullScreen hides the more button, so the list of alternative layouts can never be opened
        // in that mode.
        if (layoutTitle.equals("FullScreen")) {
            moreButton.setVisibility(View.GONE);
        }

        // The more button reveals the list of alternative layouts, showing an interstitial first
        // when possible. It then hides itself, so the list is revealed only once.
        moreButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {

                // When the ad is already loaded it is shown, and the listener attached right after
                // makes the list appear only when the ad closes or reports a failure.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            bottomScroll.setVisibility(View.VISIBLE);
                            moreButton.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            bottomScroll.setVisibility(View.VISIBLE);
                            moreButton.setVisibility(View.GONE);
                        }
                    });
                } else {

                    // Without a loaded ad, the list is revealed at once, and a fresh ad is loaded
                    // and shown whenever it arrives. A load failure is ignored.
                    final InterstitialAd ad = new InterstitialAd(ActivityCreate.this);
                    ad.setAdUnitId(getString(R.string.Admob_Intrestial));
                    ad.loadAd(new AdRequest.Builder().build());
                    ad.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            if (ad.isLoaded()) {
                                ad.show();
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {

                        }
                    });
                    bottomScroll.setVisibility(View.VISIBLE);
                    moreButton.setVisibility(View.GONE);
                }
            }
        });//==3 DOt END==//

        // Any exception from binding the bottom list is swallowed, so the rest of the screen still
        // builds without it.
        try {
            if (imageAdapter != null) {
                bottomScroll.setAdapter(context, imageAdapter);
            }
        } catch (Exception e) {

        }

        FrameLayout.LayoutParams params;
        // The layout description gives the canvas size, a background image or colour, the masks, a
        // foreground image and the decorations. Every position and size in it is in dp and is
        // converted to pixels with the display metrics before use.
        SdcardJson sdcardJson = DataHolder.getSdcardJson();
        collageFrame = findViewById(R.id.main_frame);

        /* get the effects scroll view */
        effectsScroll = findViewById(R.id.ll_effects);
        // Hidden at start. Photo taps toggle it, and tapping the background or choosing save hides
        // it.
        effectsScroll.setVisibility(View.GONE);

        /* get the effects buttons */
        effectButton1 = findViewById(R.id.effect1);
        effectButton2 = findViewById(R.id.effect2);
        effectButton3 = findViewById(R.id.effect3);
        effectButton4 = findViewById(R.id.effect4);
        effectButton5 = findViewById(R.id.effect5);
        effectButton6 = findViewById(R.id.effect6);
        effectButton7 = findViewById(R.id.effect7);
        effectButton8 = findViewById(R.id.effect8);
        effectButton9 = findViewById(R.id.effect9);
        effectButton10 = findViewById(R.id.effect10);
        effectButton11 = findViewById(R.id.effect11);
        effectButton12 = findViewById(R.id.effect12);
        effectButton13 = findViewById(R.id.effect13);
        effectButton14 = findViewById(R.id.effect14);
        effectButton15 = findViewById(R.id.effect15);
        effectButton16 = findViewById(R.id.effect16);
        effectButton17 = findViewById(R.id.effect17);
        effectButton18 = findViewById(R.id.effect18);
        effectButton19 = findViewById(R.id.effect19);
        effectButton20 = findViewById(R.id.effect20);


        /* get the effect thumbnails */
        effectThumb1 = findViewById(R.id.ef1);
        effectThumb2 = findViewById(R.id.ef2);
        effectThumb3 = findViewById(R.id.ef3);
        effectThumb4 = findViewById(R.id.ef4);
        effectThumb5 = findViewById(R.id.ef5);
        effectThumb6 = findViewById(R.id.ef6);
        effectThumb7 = findViewById(R.id.ef7);
        effectThumb8 = findViewById(R.id.ef8);
        effectThumb9 = findViewById(R.id.ef9);
        effectThumb10 = findViewById(R.id.ef10);
        effectThumb11 = findViewById(R.id.ef11);
        effectThumb12 = findViewById(R.id.ef12);
        effectThumb13 = findViewById(R.id.ef13);
        effectThumb14 = findViewById(R.id.ef14);
        effectThumb15 = findViewById(R.id.ef15);
        effectThumb16 = findViewById(R.id.ef16);
        effectThumb17 = findViewById(R.id.ef17);
        effectThumb18 = findViewById(R.id.ef18);
        effectThumb19 = findViewById(R.id.ef19);
        effectThumb20 = findViewById(R.id.ef20);

        /* for the effects */

        flowerBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.flower1)).getBitmap();


        // Exactly one effect panel is visible at a time: each effect button shows its own panel
        // and hides the other nineteen, which marks the effect picked last.
        effectPanel1 = findViewById(R.id.rel1);
        effectPanel2 = findViewById(R.id.rel2);
        effectPanel3 = findViewById(R.id.rel3);
        effectPanel4 = findViewById(R.id.rel4);
        effectPanel5 = findViewById(R.id.rel5);
        effectPanel6 = findViewById(R.id.rel6);
        effectPanel7 = findViewById(R.id.rel7);
        effectPanel8 = findViewById(R.id.rel8);
        effectPanel9 = findViewById(R.id.rel9);
        effectPanel10 = findViewById(R.id.rel10);
        effectPanel11 = findViewById(R.id.rel11);
        effectPanel12 = findViewById(R.id.rel12);
        effectPanel13 = findViewById(R.id.rel13);
        effectPanel14 = findViewById(R.id.rel14);
        effectPanel15 = findViewById(R.id.rel15);
        effectPanel16 = findViewById(R.id.rel16);

        effectPanel17 = findViewById(R.id.rel17);
        effectPanel18 = findViewById(R.id.rel18);
        effectPanel19 = findViewById(R.id.rel19);
        effectPanel20 = findViewById(R.id.rel20);


        /*------------------------------------- Background */
        FrameLayout bgFrame = findViewById(R.id.bg_image_frame);
        // Folder holding the unpacked layout assets; every file name from the layout description
        // is resolved inside it.
        String rootPath = Environment.getExternalStorageDirectory()
                + File.separator
                + getResources().getString(R.string.app_name) + "/" + "image";

        // w and h first hold the canvas size in pixels and serve as the fallback request size when
        // decoding photos. Further down they are reused as the left and top margins of
        // decorations.
        int w = 0;
        int h = 0;

        ImageView ivBg = new ImageView(context);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // dp converted to pixels: on a display with density 2, a 300 dp width becomes 600 pixels,
        // which Math.round keeps exact.
        w = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sdcardJson.getWidth(), metrics));
        h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sdcardJson.getHeight(), metrics));
        // bgParams is shared with the foreground view, so the background and foreground cover the
        // same area.
        final FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(w, h);
        ivBg.setLayoutParams(bgParams);

        // A background file that cannot be resolved makes the colour below the fallback. A file
        // that resolves but cannot be decoded yields null from decodeFile without throwing, and
        // the view then shows no image and no colour.
        try {
            File backgroundFile = resolveInside(new File(rootPath), sdcardJson.getBackgroundImageUrl());
            BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
            bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bgImage = BitmapFactory.decodeFile(backgroundFile.getAbsolutePath(), bmpOptions);
            ivBg.setImageBitmap(bgImage);
        } catch (Exception e) {
            // The colour is built from the description's ARGB parts. Any failure while reading or
            // parsing it is swallowed, leaving the background view empty.
            try {
                // read background color
                String hexColor = Integer.toHexString(Color.argb(
                        Math.round(sdcardJson.getBackgroundColor().getAlpha()),
                        sdcardJson.getBackgroundColor().getR(),
                        sdcardJson.getBackgroundColor().getG(),
                        sdcardJson.getBackgroundColor().getB()));
                hexColor = "#" + hexColor.substring(1);
                ivBg.setBackgroundColor(Color.parseColor(hexColor));
            } catch (Exception e1) {
            }
        }

        // The background view is added even when neither image nor colour was set, so a PIP mask
        // can still draw its blurred photo into it.
        bgFrame.addView(ivBg);

        // Tapping the background closes both the text panel and the effect row and resets their
        // flags, so the next tap on a photo or a text opens them rather than closing them.
        bgFrame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // hide text editor
                textEditing = false;
                try {
                    textEditLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // hide all effects
                effectsVisible = false;
                try {
                    effectsScroll.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Each photo view is added to this frame, one per path, after its mask has been applied.
        FrameLayout maskFrame = findViewById(R.id.mask_image_frame);

                /*------------------------------------- Effects */
        effectThumb1.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(115, 133, 102)));
        effectButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The panel is shown before the try, so the chosen panel appears even if hiding
                // one of the others throws.
                effectPanel1.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The tinted bitmap replaces only what the view shows; list_bmpPare keeps the
                // original, so a later effect starts again from it.
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(115, 133, 102)));
                selectedImage.invalidate();

            }

        });

        // Effect 2 uses colour 163, 229, 228 for both thumbnail and photo; only panel 2 stays
        // visible after a tap.
        effectThumb2.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(163, 229, 228)));
        effectButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each handler hides every panel except its own by name, so adding a panel means
                // adding a line to every handler.
                effectPanel2.setVisibility(View.VISIBLE);
                try {
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(163, 229, 228)));
                selectedImage.invalidate();

            }

        });

        // Effect 3 uses colour 176, 109, 98 in both places, and only panel 3 stays visible.
        effectThumb3.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(176, 109, 98)));
        effectButton3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel3.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(176, 109, 98)));
                selectedImage.invalidate();

            }

        });

        // Effect 4 uses colour 106, 153, 121 in both places, and only panel 4 stays visible.
        effectThumb4.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(106, 153, 121)));
        effectButton4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel4.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(106, 153, 121)));
                selectedImage.invalidate();

            }

        });

        // Effect 5 uses colour 226, 196, 152 in both places, and only panel 5 stays visible.
        effectThumb5.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(226, 196, 152)));
        effectButton5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel5.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(226, 196, 152)));
                selectedImage.invalidate();

            }

        });

        // Effect 6 uses colour 141, 224, 178 in both places, and only panel 6 stays visible.
        effectThumb6.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(141, 224, 178)));
        effectButton6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel6.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(141, 224, 178)));
                selectedImage.invalidate();

            }

        });

        // Effect 7 uses colour 50, 200, 50 in both places. The thumbnail and photo colours are
        // written separately, so changing one without the other makes the preview stop matching.
        effectThumb7.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(50, 200, 50)));
        effectButton7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel7.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(50, 200, 50)));
                selectedImage.invalidate();

            }

        });

        // Effect 8 uses colour 141, 219, 224, close to effect 2's and effect 9's values but not
        // equal to them.
        effectThumb8.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(141, 219, 224)));
        effectButton8.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel8.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(141, 219, 224)));
                selectedImage.invalidate();

            }

        });

        // Effect 9 uses colour 163, 229, 221 in both places, and only panel 9 stays visible.
        effectThumb9.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(163, 229, 221)));
        effectButton9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel9.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(163, 229, 221)));
                selectedImage.invalidate();

            }

        });

        // Effect 10 uses colour 200, 100, 200 in both places, and only panel 10 stays visible.
        effectThumb10.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(200, 100, 200)));
        effectButton10.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel10.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(200, 100, 200)));
                selectedImage.invalidate();

            }

        });

        // Effect 11 uses colour 174, 163, 229 in both places, and only panel 11 stays visible.
        effectThumb11.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(174, 163, 229)));
        effectButton11.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel11.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(174, 163, 229)));
                selectedImage.invalidate();

            }

        });

        // Effect 12 uses colour 228, 229, 163 in both places, and only panel 12 stays visible.
        effectThumb12.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(228, 229, 163)));
        effectButton12.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel12.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(228, 229, 163)));
                selectedImage.invalidate();
            }

        });

        // Effect 13 uses colour 150, 150, 50 in both places, and only panel 13 stays visible.
        effectThumb13.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(150, 150, 50)));
        effectButton13.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel13.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(150, 150, 50)));
                selectedImage.invalidate();

            }

        });

        // Effect 14 uses colour 50, 50, 150 in both places, and only panel 14 stays visible.
        effectThumb14.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(50, 50, 150)));
        effectButton14.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel14.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(50, 50, 150)));
                selectedImage.invalidate();

            }

        });

        // Effect 15 uses colour 153, 106, 132 in both places, and only panel 15 stays visible.
        effectThumb15.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(153, 106, 132)));
        effectButton15.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel15.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(153, 106, 132)));
                selectedImage.invalidate();

            }

        });
        // Effect 16 uses colour 30, 100, 100 in both places, and only panel 16 stays visible.
        effectThumb16.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(30, 100, 100)));
        effectButton16.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel16.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(30, 100, 100)));
                selectedImage.invalidate();

            }

        });
        // Effect 17 uses colour 100, 100, 30 in both places, and only panel 17 stays visible.
        effectThumb17.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(100, 100, 30)));
        effectButton17.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel17.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(100, 100, 30)));
                selectedImage.invalidate();

            }

        });
        // Effect 18 uses colour 70, 90, 150 in both places, and only panel 18 stays visible.
        effectThumb18.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(70, 90, 150)));
        effectButton18.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel18.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(70, 90, 150)));
                selectedImage.invalidate();

            }

        });
        // Effect 19 uses colour 130, 30, 10 in both places, and only panel 19 stays visible.
        effectThumb19.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(130, 30, 10)));
        effectButton19.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel19.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                    effectPanel20.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(130, 30, 10)));
                selectedImage.invalidate();

            }

        });
        // Effect 20 uses colour 229, 163, 227 in both places, and only panel 20 stays visible.
        effectThumb20.setImageBitmap(EffectsMaker.applyColorEffect(flowerBitmap, Color.rgb(229, 163, 227)));
        effectButton20.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                effectPanel20.setVisibility(View.VISIBLE);
                try {
                    effectPanel2.setVisibility(View.GONE);
                    effectPanel3.setVisibility(View.GONE);
                    effectPanel4.setVisibility(View.GONE);
                    effectPanel5.setVisibility(View.GONE);
                    effectPanel6.setVisibility(View.GONE);
                    effectPanel7.setVisibility(View.GONE);
                    effectPanel8.setVisibility(View.GONE);
                    effectPanel9.setVisibility(View.GONE);
                    effectPanel10.setVisibility(View.GONE);
                    effectPanel11.setVisibility(View.GONE);
                    effectPanel12.setVisibility(View.GONE);
                    effectPanel13.setVisibility(View.GONE);
                    effectPanel14.setVisibility(View.GONE);
                    effectPanel15.setVisibility(View.GONE);
                    effectPanel16.setVisibility(View.GONE);
                    effectPanel17.setVisibility(View.GONE);
                    effectPanel18.setVisibility(View.GONE);
                    effectPanel19.setVisibility(View.GONE);
                    effectPanel1.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selectedImage.setImageBitmap(EffectsMaker.applyColorEffect(currentBitmap, Color.rgb(229, 163, 227)));
                selectedImage.invalidate();

            }
        });


        /*------------------------------------------------------ Photo Mask*/

        List<masks> maskList = sdcardJson.getMasks();
        // One photo view per path, paired with the mask at the same index. maskList.get runs
        // before the per-photo try, so the mask list must hold at least as many entries as there
        // are paths.
        for (int i = 0; i < allPaths.length; i++) {

            //taking masks one by one
            masks mask = maskList.get(i);

            final ImageView iv = new ImageView(context);
            metrics = getResources().getDisplayMetrics();

            // A photo tap selects this view, finds or records its original bitmap, and then
            // toggles the effect row.
            iv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    selectedImage = iv;

                    // Searches the pairs for this view. A match loads its saved original and stops
                    // the loop, while each mismatch sets currentBitmap to null, so null after the
                    // loop means this view has no pair yet.
                    if (!list_bmpPare.isEmpty()) {
                        for (int d = 0; d < list_bmpPare.size(); d++) {
                            Class_Load_Bitmap pl = list_bmpPare.get(d);
                            if (selectedImage.equals(pl.getImgg())) {
                                currentBitmap = pl.getOriginal();
                                break;
                            } else {
                                currentBitmap = null;
                            }
                        }

                        // First tap on this view: whatever it shows now becomes its original,
                        // which for a masked photo is the already masked bitmap. The cast holds
                        // because the view's image was set with setImageBitmap.
                        if (currentBitmap == null) {
                            currentBitmap = ((BitmapDrawable) selectedImage.getDrawable()).getBitmap();
                            Class_Load_Bitmap pl = new Class_Load_Bitmap();
                            pl.setImgg(selectedImage);
                            pl.setOriginal(currentBitmap);
                            list_bmpPare.add(pl);
                        }
                    } else {
                        // The same recording as above, for the very first photo tap, while the
                        // list is still empty.
                        currentBitmap = ((BitmapDrawable) selectedImage.getDrawable()).getBitmap();
                        Class_Load_Bitmap pl = new Class_Load_Bitmap();
                        pl.setImgg(selectedImage);
                        pl.setOriginal(currentBitmap);
                        list_bmpPare.add(pl);
                    }

                    // Each photo tap flips the row, so tapping a second photo while the row is
                    // open hides it even though selectedImage now points at the new photo.
                    if (effectsVisible) {
                        effectsVisible = false;
                        effectsScroll.setVisibility(View.GONE);
                    } else {
                        effectsVisible = true;
                        effectsScroll.setVisibility(View.VISIBLE);
                    }
                }
            });



                /* load the photo, scale it, apply the mask and place it on the frame */

            try {

                Bitmap cameraImageBitmap = null;

                // The first decode aims at about 600x600 with a power-of-two scale. If that
                // throws, including running out of memory, the path is decoded again with the
                // canvas size in pixels as the request. A null result, which decodeSampledFile
                // returns for an unreadable file, leads to an exception further down that the
                // outer catch prints, and this photo's view is not added.
                try {
                    cameraImageBitmap = decodeSampledFile(new File(allPaths[i]), 600, 600);
                } catch (OutOfMemoryError e) {
                    cameraImageBitmap = decodeSampledPath(allPaths[i], w, h);
                } catch (Exception e) {
                    e.printStackTrace();
                    cameraImageBitmap = decodeSampledPath(allPaths[i], w, h);
                }
                // currentBitmap is set for each photo while loading and ends with the last one's
                // bitmap. Any photo tap replaces it before an effect can be picked.
                currentBitmap = cameraImageBitmap;
                int left;
                int top;
                // A PIP mask also fills the whole background view with a blurred copy of the
                // photo, stretched to the canvas size w by h, using the mask's blur value as the
                // radius.
                if (mask.isPIP()) {

                    ivBg.setImageBitmap(blurBitmap(Bitmap.createScaledBitmap(cameraImageBitmap, w, h, false), mask.getGaussianBlur()));
                    ivBg.invalidate();


                    // In PIP mode a non-zero inner frame x makes the inner frame the photo's
                    // rectangle. An inner frame at x 0 falls back to the background frame, the
                    // same rectangle that non-PIP masks use.
                    if (mask.getInnerFrame().getX() != 0) {
                        innerFrame iFrame = mask.getInnerFrame();
                        // Rectangle from dp to pixels: x 20, y 40, w 100 and h 150 at density 2
                        // give margins 40 and 80 and a 200 by 300 view.
                        left = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iFrame.getX(), metrics));
                        top = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iFrame.getY(), metrics));

                        int bgW = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iFrame.getW(), metrics));
                        int bgH = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iFrame.getH(), metrics));
                        params = new FrameLayout.LayoutParams(bgW, bgH);
                    } else {
                        backgroundFrame bgFrame2 = mask.getBackgroundFrame();
                        left = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bgFrame2.getX(), metrics));
                        top = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bgFrame2.getY(), metrics));

                        int bgW = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bgFrame2.getW(), metrics));
                        int bgH = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bgFrame2.getH(), metrics));
                        params = new FrameLayout.LayoutParams(bgW, bgH);
                    }


                } else {
                    backgroundFrame bgFrame2 = mask.getBackgroundFrame();
                    left = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bgFrame2.getX(), metrics));
                    top = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bgFrame2.getY(), metrics));

                    int bgW = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bgFrame2.getW(), metrics));
                    int bgH = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, bgFrame2.getH(), metrics));
                    params = new FrameLayout.LayoutParams(bgW, bgH);
                }


                // The photo is placed with margins inside its FrameLayout, so left and top are
                // offsets from the frame's top-left corner.
                params.leftMargin = left;
                params.topMargin = top;
                iv.setLayoutParams(params);

                //applying mask if available
                String sMask = mask.getMaskImageUrl();

                // With a mask image, the photo is stretched to the mask's pixel size, ignoring
                // aspect ratio, and cut by maskBitmap; the mask bitmap is kept as the view's tag.
                // A photo without a mask shows the decoded bitmap as it is, with a null tag.
                if (sMask != null) {
                    File f = resolveInside(new File(rootPath), sMask);
                    final Bitmap clipBitmap = BitmapFactory
                            .decodeFile(f.getAbsolutePath());

                    cameraImageBitmap = Bitmap.createScaledBitmap(cameraImageBitmap, clipBitmap.getWidth(), clipBitmap.getHeight(), false);
                    iv.setImageBitmap(maskBitmap(cameraImageBitmap, clipBitmap));
                    iv.setTag(clipBitmap);

                } else {
                    iv.setImageBitmap(cameraImageBitmap);
                    iv.setTag(null);
                }

                // FIT_XY stretches the bitmap to the view's rectangle without keeping its aspect
                // ratio, so the photo fills the mask's slot exactly.
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.invalidate();
                maskFrame.addView(iv);

            } catch (Exception e) {
                // A failure for one photo is printed and skips only that photo's view; the loop
                // continues with the next path.
                e.printStackTrace();
            }
        }

        // The foreground frame receives the foreground image, then image decorations, then text
        // decorations. Views added later draw on top, which keeps every text above every image.
        final FrameLayout foregroundFrame = findViewById(R.id.fnt_image_frame);
        ImageView foregroundView = new ImageView(context);

        foregroundView.setLayoutParams(bgParams);
        try {

            // A PIP layout may give its first mask its own foreground image, which then replaces
            // the description's one.
            String sImageUrl = sdcardJson.getForegroundImageUrl();
            if (maskList.get(0).isPIP() && maskList.get(0).getForegroundImageUrl() != null) {
                sImageUrl = maskList.get(0).getForegroundImageUrl();
            }
            File foregroundFile = resolveInside(new File(rootPath), sImageUrl);
            BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
            bmpOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap frame = BitmapFactory.decodeFile(
                    foregroundFile.getAbsolutePath(), bmpOptions);
            foregroundView.setImageBitmap(frame);
            // The view is added only when resolving the file succeeds. A decode that returns null
            // still adds an empty view.
            foregroundFrame.addView(foregroundView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        textEditLayout = findViewById(R.id.ll_txt);
        // Hidden until a text view is tapped.
        textEditLayout.setVisibility(View.GONE);

        textEditor = findViewById(R.id.edit_txt);
        // The keyboard's Done action hides the keyboard and applies the text. Returning false lets
        // the editor still run its default handling of the action.
        textEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
                    applyEditedText();
                }

                return false;
            }
        });

        // The done button does the same as the keyboard's Done action: hide the keyboard, then
        // apply the text and colour.
        doneEditButton = findViewById(R.id.btn_done_edit);
        doneEditButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(textEditor.getWindowToken(), 0);
                applyEditedText();
            }
        });

        List<decorates> decoratesList = sdcardJson.getDecorates();
        // First pass: image decorations. Text decorations come in a second pass, so all text is
        // added to foregroundFrame later and is drawn above every image decoration.
        for (int i = 0; i < decoratesList.size(); i++) {
            // A decoration with an image URL becomes an image view here, and one with a text
            // colour becomes a text view in the next loop, so a decoration with both produces both
            // views.
            decorates deco = decoratesList.get(i);
            if (deco.getImageUrl() != null) {
                decorateView = new ImageView(context);
                frame decorateFrame = deco.getFrame();
                metrics = getResources().getDisplayMetrics();
                // w and h are reused here as the left and top margins in pixels, not as a width
                // and height.
                w = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, decorateFrame.getX(), metrics));
                h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, decorateFrame.getY(), metrics));
                int bgW = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, decorateFrame.getW(), metrics));
                int bgH = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, decorateFrame.getH(), metrics));
                params = new FrameLayout.LayoutParams(bgW, bgH);
                params.leftMargin = w;
                params.topMargin = h;
                decorateView.setLayoutParams(params);

                // If the decoration image cannot be resolved, the view gets the description's
                // background colour instead, and a failure there too leaves it empty. The view is
                // added either way.
                try {
                    File decorateViewFile = resolveInside(new File(rootPath), deco.getImageUrl());
                    BitmapFactory.Options bmpOp = new BitmapFactory.Options();
                    bmpOp.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    Bitmap dbitmap = BitmapFactory.decodeFile(
                            decorateViewFile.getAbsolutePath(), bmpOp);
                    decorateView.setImageBitmap(dbitmap);
                } catch (Exception e) {
                    try {
                        // read background color
                        String hexColor = Integer.toHexString(Color.argb(
                                Math.round(sdcardJson.getBackgroundColor().getAlpha()),
                                sdcardJson.getBackgroundColor().getR(),
                                sdcardJson.getBackgroundColor().getG(),
                                sdcardJson.getBackgroundColor().getB()));
                        hexColor = "#" + hexColor.substring(1);
                        decorateView.setBackgroundColor(Color.parseColor(hexColor));
                    } catch (Exception e1) {
                    }
                }
                foregroundFrame.addView(decorateView);

            }
        }

        // add text decorations
        for (int i = 0; i < decoratesList.size(); i++) {
            decorates deco = decoratesList.get(i);
            final textColor color = deco.getTextColor();
            // Only decorations with a text colour get a text view.
            if (color != null) {
                final TextView textView = new TextView(context);
                // One tap opens the panel for this text, and a second tap on any text closes it,
                // because textEditing is shared by every text view.
                textView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        if (textEditing) {
                            textEditing = false;
                            try {
                                textEditLayout.setVisibility(View.GONE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            textEditing = true;
                            selectedText = textView;
                            textEditor.setText(textView.getText());
                            // The text keeps its own colour until a swatch is picked.
                            selectedColor = String.format("#%08x", textView.getCurrentTextColor());
                            // For opaque white text, getCurrentTextColor is 0xffffffff and the
                            // format gives "#ffffffff", eight digits that Color.parseColor reads
                            // as alpha, red, green and blue. %x prints a negative int as its
                            // unsigned bit pattern, so the digit count is always eight.
                            textEditor.setTextColor(Color.parseColor(selectedColor));
                            // The swatch list is bound again each time the panel opens.
                            colorScroll.setAdapter(context, colorAdapter);
                            DisplayMetrics metrics2 = getResources().getDisplayMetrics();
                            // The panel goes under the text with a 50 dp gap when more than 150 dp
                            // remain below it, otherwise 150 dp above the text's top. At density
                            // 2, with a 1200 px frame and a text at top 400 and height 100, 700 px
                            // remain, more than 300, so topMargin is 600; a text at top 1000
                            // leaves 100 px and gets topMargin 700.
                            int barHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, metrics2));
                            int editorHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, metrics2));
                            // getTop and getHeight are read at tap time, after layout, so they
                            // hold real pixel values.
                            int availableSpace = foregroundFrame.getHeight() - (textView.getTop() + textView.getHeight());
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(foregroundFrame.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
                            if (availableSpace > editorHeight) {
                                params.topMargin = textView.getTop() + textView.getHeight() + barHeight;
                            } else {
                                params.topMargin = textView.getTop() - editorHeight;
                            }
                            textEditLayout.setLayoutParams(params);
                            textEditLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                frame decorateFrame = deco.getFrame();
                metrics = getResources().getDisplayMetrics();
                w = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, decorateFrame.getX(), metrics));
                h = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, decorateFrame.getY(), metrics));
                int bgW = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, decorateFrame.getW(), metrics));
                int bgH = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, decorateFrame.getH(), metrics));
                params = new FrameLayout.LayoutParams(bgW, bgH);
                params.leftMargin = w;
                params.topMargin = h;
                textView.setLayoutParams(params);
                // The colour is built from the decoration's ARGB parts in the same way as the
                // background colour.
                textView.setTextColor(Color.parseColor("#" + Integer.toHexString(Color.argb(
                        Math.round(color.getAlpha()),
                        color.getR(),
                        color.getG(),
                        color.getB())).substring(1)));
                // setTextSize with one argument takes scaled pixels, so the font size follows the
                // user's text size setting.
                textView.setTextSize(deco.getFontSize());
                textView.setText(deco.getText());
                // Bold is checked first, so a decoration marked both bold and italic is drawn bold
                // only.
                int typeStyle = Typeface.NORMAL;
                if (deco.isBold()) {
                    typeStyle = Typeface.BOLD;
                } else if (deco.isItalic()) {
                    typeStyle = Typeface.ITALIC;
                }
                try {
                    textView.setTypeface(typeFace, typeStyle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Added after every image decoration, so text stays above them.
                foregroundFrame.addView(textView);
            }
        }
    }

    /**
     * Adds the save and share items from menu_try; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_try, menu);
        return true;
    }

    /**
     * Home behaves like back. Save closes the text panel and effect row, resets their flags, and
     * then saves. Share opens a dialog that offers to send the rendered collage.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        } else if (id == R.id.action_save) {
            // hide text editor
            textEditing = false;
            try {
                textEditLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // hide all effects
            effectsVisible = false;
            try {
                effectsScroll.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // saveCollage captures collageFrame as it is at this moment, after the panels above
            // have been hidden.
            saveCollage();
            return true;
        } else if (id == R.id.action_share) {
            // The dialog has a single positive button. It captures collageFrame as saveCollage
            // does, stores the bitmap through MediaStore.Images.Media.insertImage, and shares the
            // returned content URI together with a text line pointing to the app's store page.
            final AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this, R.style.Dialog_Theme);
            mAlertDialog.setTitle("Share");
            mAlertDialog.setMessage(Html.fromHtml("<font color='#000000'>How Would you like to share?</font>"))
                    .setPositiveButton("Share as Message", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            try {
                                collageFrame.setDrawingCacheEnabled(true);
                                collageFrame.buildDrawingCache();
                                Bitmap mBitmap = collageFrame.getDrawingCache();
                                Intent i = new Intent();
                                i.setAction(Intent.ACTION_SEND);
                                i.putExtra(Intent.EXTRA_TEXT,
                                        String.valueOf(Html.fromHtml("Made with this app : <br>https://play.google.com/store/apps/details?id=" + getPackageName())));
                                // insertImage returns the new image's URI as a string, or null
                                // when the insert fails. Uri.parse throws on null, and the catch
                                // turns that into the Share failed toast.
                                i.putExtra(
                                        Intent.EXTRA_STREAM,
                                        Uri.parse(MediaStore.Images.Media.insertImage(
                                                ActivityCreate.this.getContentResolver(),
                                                mBitmap, "title", "description")));
                                i.setType("image/png");
                                startActivity(Intent.createChooser(i, "Share to"));
                            } catch (Exception e) {
                                Toast.makeText(context, "Share failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            final AlertDialog dialog = mAlertDialog.create();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The button colours are set in onShow because the dialog creates its buttons only
            // when it is shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dia) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#000000"));
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
                }
            });
            dialog.show();
            Typeface messageFont = Typeface.createFromAsset(getAssets(), "black1.otf");
            // The message view is looked up after show because the dialog builds its content then.
            // Only the message gets the custom typeface.
            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setTypeface(messageFont);
        }
        // Share also ends here, passing the item to the superclass after the dialog is open.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Set by showDownloadDialog and cleared by hideDownloadDialog, so null means no download
     * dialog is open.
     */
    private ProgressDialog progressDialog;

    /**
     * Supplies one swatch per colour string for colorScroll. Tapping a swatch sets selectedColor
     * and tints the editor's text; the selected text itself changes only when applyEditedText
     * runs.
     */
    public class ColorListAdapter extends ArrayAdapter {

        Context context;
        public View currentView;
        Holder holder;
        public int selectedIndex = 0;
        private String[] colors;

        /**
         * The array is handed to the superclass and also kept in colors, which getCount, getItem
         * and getView read instead of the superclass's copy.
         */
        public ColorListAdapter(Context context, String[] colors) {
            super(context, android.R.layout.simple_list_item_1, colors);
            this.context = context;
            this.colors = colors;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        // for getting the color by index of the item
        public String getColorAt(int index) {
            return colors[index];
        }

        // for getting the list item count
        public int getCount() {
            return colors.length;
        }

        // for an item by index
        public Object getItem(int arg0) {
            return getColorAt(arg0);
        }

        /**
         * Reuses a recycled row and its Holder when one is given, otherwise inflates
         * layout_color_item and stores a new Holder in its tag. In both cases the colour and click
         * listener are set again for this position, because a recycled row may have shown another
         * colour.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            LinearLayout rowView;

            if (view == null) {

                rowView = (LinearLayout) View.inflate(context,
                        R.layout.layout_color_item, null);

                holder = new Holder(); // Store reference to current view

                // view that shows the color of the item
                holder.colorView = rowView
                        .findViewById(R.id.ll_color);

                rowView.setTag(holder); // Store in the view object the reference

            } else {

                rowView = (LinearLayout) view;
                // currentView records only recycled rows; a freshly inflated row does not update
                // it.
                currentView = rowView;

                holder = (Holder) rowView.getTag(); // Get reference to current
                // view

            }

            holder.colorView.setBackgroundColor(Color
                    .parseColor(colors[position]));

            holder.colorView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The listener captures this row's position, so every rebind gives the row a
                    // listener for its current colour.
                    selectedColor = colors[position];

                    textEditor.setTextColor(Color.parseColor(selectedColor));

                }
            });

            return rowView; // Return the current view layout of one row
        }

        private class Holder { // Linear layout to fill with color

            public LinearLayout colorView;

        }
    }


    /**
     * Lists the alternative layouts that have the same image count, loading each icon with Glide.
     * Tapping one stores its id in remoteId and starts DownloadTask with its zip URL.
     */
    public class LayoutListAdapter extends ArrayAdapter {


        public View currentView;
        public int selectedIndex = 0;
        Context context;
        Holder holder;
        private List<magsArray> items;

        public LayoutListAdapter(Context context, List<magsArray> list) {
            super(context, android.R.layout.simple_list_item_1, list);
            this.context = context;
            this.items = list;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        /**
         * position must be within the list passed to the constructor, which this adapter reads
         * directly.
         */
        public magsArray getItemAt(int position) {
            return items.get(position);
        }


        public int getCount() {
            return items.size();
        }

        public Object getItem(int arg0) {
            return getItemAt(arg0);
        }

        /**
         * Same recycling scheme as the colour list: inflate layout_bottom_item with a new Holder,
         * or reuse the row and its tagged Holder, then set the icon and listener for this
         * position.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            LinearLayout rowView;
            if (view == null) {
                rowView = (LinearLayout) LinearLayout.inflate(context, R.layout.layout_bottom_item, null);
                holder = new Holder();
                holder.thumbnail = rowView.findViewById(R.id.ll_img);
                rowView.setTag(holder);
            } else {

                rowView = (LinearLayout) view;
                currentView = rowView;
                holder = (Holder) rowView.getTag();
            }


            // Glide loads the icon asynchronously into the row's image view, and a later load into
            // a recycled row's view replaces the earlier request for that view.
            Glide.with(context).load(items.get(position).getIcon()).into(holder.thumbnail);

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // remoteId is written before the task starts, so downloadAndExtract names the
                    // zip after this layout.
                    remoteId = items.get(position).getRid();
                    String zipUrl = items.get(position).getZipUrl();
                    new DownloadTask().execute(zipUrl);
                }
            });

            return rowView;
        }

        private class Holder {
            public ImageView thumbnail;
        }
    }

    /**
     * One-shot receiver for the layout description fetched by GetRemoteData. It unregisters
     * itself, closes the download dialog, parses the response into SdcardJson and stores it in
     * DataHolder. With status 1 it starts a new instance of this activity with the same photos and
     * finishes this one, so onCreate builds the new layout; any other status shows the response
     * text as a toast.
     */
    private BroadcastReceiver remoteDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregistering first makes each registration handle exactly one broadcast, so the
            // next layout pick can register it again.
            LocalBroadcastManager.getInstance(ActivityCreate.this.context).unregisterReceiver(remoteDataReceiver);
            String response = intent.getStringExtra("response");
            int status = intent.getIntExtra("status", 0);
            Gson gson = new Gson();
            hideDownloadDialog();
            try {
                SdcardJson sdcardJson = gson.fromJson(response, SdcardJson.class);
                // The description is stored before the status is checked, so a response that
                // parses stays in DataHolder even when the status is not 1.
                DataHolder.setSdcardJson(sdcardJson);
                if (status == 1) {

                    startActivity(new Intent(ActivityCreate.this.context, ActivityCreate.class)
                            .putExtra("all_path", allPaths)
                            .putExtra("dataName", dataName)
                            .putExtra("pos", pos)
                            .putExtra("title", layoutTitle)
                            .putExtra("imagecount", imageCount));
                    finish();
                } else {
                    Toast.makeText(ActivityCreate.this.context, response, Toast.LENGTH_LONG).show();
                }
            } catch (JsonSyntaxException e) {
                // A response that is not valid JSON only prints, leaving the dialog closed and
                // this screen unchanged.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Three steps in order: onPreExecute on the main thread shows the dialog, doInBackground
     * downloads and unpacks off the main thread, and onPostExecute on the main thread registers
     * remoteDataReceiver and asks GetRemoteData to read the unpacked description.
     */
    private class DownloadTask extends AsyncTask<String, Integer, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDownloadDialog();
        }

        @Override
        protected Void doInBackground(String... strings) {

            String remoteUrl = strings[0];
            // Every exception from downloading or unpacking is swallowed, so onPostExecute always
            // runs and the receiver decides what the user sees.
            try {
                downloadAndExtract(remoteUrl);
            } catch (Exception e) {
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The same image folder that downloadAndExtract has just filled; GetRemoteData reads
            // the description from it.
            String imagePath = Environment.getExternalStorageDirectory()
                    + File.separator
                    + getResources().getString(R.string.app_name)
                    + "/" + "image";

            // The receiver is registered before load is called, so the result broadcast cannot
            // arrive while nothing is listening for it.
            LocalBroadcastManager.getInstance(ActivityCreate.this.context).registerReceiver(remoteDataReceiver,
                    new IntentFilter("REMOTE_DATA_INTENT"));
            GetRemoteData getRemoteData = new GetRemoteData(ActivityCreate.this.context,
                    imagePath);
            getRemoteData.load();
        }
    }
}
