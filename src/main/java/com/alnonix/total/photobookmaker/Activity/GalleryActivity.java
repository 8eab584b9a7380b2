/*
 * Lets the user pick images into a tray and pass them on to a creation screen, in one of three
 * modes read from the "title" extra: Book, Collage or FullScreen. onCreate starts a background
 * media-store scan of image folders, and gridReadyHandler then fills the folder grid on the main
 * thread. Tapping a folder or book starts a second background load, after which imagesReadyHandler
 * builds a sectioned grid of images or pages. Tapping a cell flies a copy of it into a horizontal
 * tray, and in Book mode also downloads and unpacks that page's zip. The Done menu item collects
 * the tray's file tags and starts ActivityCreate or BookFullscreenActivity.
 */
package com.alnonix.total.photobookmaker.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonix.total.photobookmaker.Adapter.InstaBookAdapter;
import com.alnonix.total.photobookmaker.Adapter.PicDirectoryAdapter;
import com.alnonix.total.photobookmaker.Data.Book_Selected_Data;
import com.alnonix.total.photobookmaker.Data.Data;
import com.alnonix.total.photobookmaker.Data.Directory;
import com.alnonix.total.photobookmaker.Data.magazineData;
import com.alnonix.total.photobookmaker.Data.magsArray;
import com.alnonix.total.photobookmaker.Data.mangaData;
import com.alnonix.total.photobookmaker.R;
import com.alnonix.total.photobookmaker.Utils.Constant;
import com.alnonix.total.photobookmaker.Utils.DataHolder;
import com.alnonix.total.photobookmaker.Utils.DecompressZip;
import com.alnonix.total.photobookmaker.Utils.DownloadFile;
import com.alnonix.total.photobookmaker.Utils.FileUtils;
import com.alnonix.total.photobookmaker.Utils.Utils_Gallery;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dev.dworks.libs.astickyheader.SimpleSectionedGridAdapter;
import dev.dworks.libs.astickyheader.ui.PinnedSectionGridView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GalleryActivity extends AppCompatActivity {

    /**
     * Request code that openCamera passes to startActivityForResult; onActivityResult matches it
     * to add the new photo to the tray.
     */
    private final static int REQUEST_CAMERA = 2;
    /**
     * Request code that onActivityResult answers by returning RESULT_OK to its own caller and
     * finishing.
     */
    private final static int REQUEST_DONE = 3;

    /**
     * Value of the SECONDARY_STORAGE environment variable, or null when it is unset;
     * startFolderLoading either splits it into secondaryStorageSegments or clears
     * includeSecondaryStorage.
     */
    static String secondaryStorage = System.getenv("SECONDARY_STORAGE");

    /**
     * Folders found by loadDirectories, one per parent directory of an existing image. It is
     * static, so every instance shares it, and the folder grid's click position indexes it.
     */
    private static List<Directory> directories;
    /**
     * Directories to leave out of the folder list; loadDirectoriesAsync resets it to empty before
     * each scan.
     */
    private static List<String> hiddenDirectories;

    /**
     * Set in initViews from the launching intent: ACTION_PICK for images, or ACTION_GET_CONTENT
     * with an image type. onActivityResult reads them to shape the result it returns.
     */
    private static boolean pickImageMode;
    private static boolean getImageMode;

    /**
     * Tray containers, in the order their fly-in ended. The list is only appended to, so the index
     * stored in each remove button's tag keeps pointing at its container after other containers
     * are hidden.
     */
    private static ArrayList<View> selectedViews;

    /**
     * Real display size in pixels, measured before either grid loads; the tray animation targets
     * are computed from it.
     */
    private int screenWidth, screenHeight;
    private PinnedSectionGridView pinnedGrid;
    private RelativeLayout rootLayout;
    private ImageView selectedImageView;
    private HorizontalScrollView selectedScroll;
    private LinearLayout selectedContainer;
    /**
     * Where a flying copy starts: the tapped cell's position on API 11 and later, or the last
     * touch on rootLayout on older releases.
     */
    private int touchX, touchY;
    /**
     * Edge of one tray cell, a quarter of the screen width, so four cells fill one screen row.
     */
    int cellSize;
    private GridView folderGrid;

    String folderPath;
    String folderName;
    public static String capturedImagePath = null;
    /**
     * Image paths shown in the collage grid, grouped by subfolder in section order, with images
     * lying directly in the chosen folder placed last; the grid's item id indexes this list.
     */
    private ArrayList<String> imagePaths;
    /**
     * sectionNames and sectionStarts grow together: entry k names a section and gives the index in
     * imagePaths where that section starts.
     */
    private ArrayList<String> allPaths,hiddenPaths,sectionNames;
    private ArrayList<Integer> sectionStarts;
    /**
     * Extra vertical shift subtracted from every tray target; nothing in this class changes it
     * from 0.
     */
    int scrollOffset = 0;
    boolean includeSecondaryStorage = true;
    private ImageLoader imageLoader;
    /**
     * mode comes from the "title" extra and picks the Book, Collage or FullScreen branch
     * throughout; dataName and position are passed on to ActivityCreate.
     */
    private String mode,dataName;
    /**
     * Cover file name for the current download; it is set on each page tap and read on
     * DownloadTask's worker thread.
     */
    String iconName;
    /**
     * Book sources from DataHolder. The folder grid treats positions below magazines.size() as
     * magazines and the positions after them as mangas.
     */
    private List<magazineData> magazines;
    private List<mangaData> mangas;
    /**
     * Pages of the chosen magazine or manga; ImageAdapter_Book shows them, and each click reads
     * them by index.
     */
    List<magsArray> pages;

    private Book_Selected_Data selectedBook;
    /**
     * One entry per tapped page, duplicates included; Done picks from it by icon file name into
     * selectedBooks.
     */
    private ArrayList<Book_Selected_Data> bookSelections = new ArrayList<>();
    private ArrayList<Book_Selected_Data> selectedBooks = new ArrayList<>();
    /**
     * position is the chosen book's index within its own list. selectedCount starts at 1 and stays
     * one more than the picks currently counted, so comparing it with maxSelection caps Collage
     * and FullScreen picks. trayCount chooses the tray slot for the next fly-in.
     */
    private int position,maxSelection,trayCount = 0,selectedCount = 1;
    private SimpleSectionedGridAdapter sectionedAdapter;
    private ArrayList<SimpleSectionedGridAdapter.Section> sections = new ArrayList<>();
    /**
     * Loading dialog shared by both loaders; each handler dismisses the dialog most recently
     * shown.
     */
    private ProgressDialog loadingDialog;
    protected ProgressDialog downloadDialog;
    private String[] folderSegments;
    private String[] secondaryStorageSegments;
    private String[] rootSegments;
    int cellOffset;
    /**
     * Counts every container ever added and never goes down; it labels the remove buttons and sets
     * the tray width.
     */
    private int viewTagCounter = 0;
    private PicDirectoryAdapter directoryAdapter;
    private InstaBookAdapter instaBookAdapter;
    private ImageAdapter imageAdapter;
    private ImageAdapter_Book bookImageAdapter;
    private String fileName;
    String bookRid;
    int reserved;
    private TextView countText;
    private Context context;
    /**
     * Converts density-independent pixels to pixels, truncating the result: 100 dp at density 2.75
     * gives 275.
     */
    public static int dpToPx(Context ctx, int dp)
    {
        float density = ctx.getResources().getDisplayMetrics().density;

        return (int) (dp * density);
    }
    /**
     * Adds the image at data index position to the tray. It builds a tray container tagged with
     * the image's File and flies a copy from the tapped cell to the next tray slot over 500 ms.
     * Only when the flight ends does it insert the container and record it in selectedViews; the
     * tag is what getSelectedPaths later returns.
     */
    @SuppressLint("InflateParams")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void addSelectedView(final View v, int position) {
        // getX and getY need API 11; older releases rely on the coordinates that
        // setupTouchListener records.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            this.touchX = (int) v.getX();
            this.touchY = (int) v.getY();
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View imgContainer = inflater.inflate(R.layout.selected_img_inflater, null);
        // The tag's string form is the absolute path read back by getSelectedPaths. In Book mode
        // it is the page icon, whose last segment Done matches against bookSelections.
        if(mode.equals("Book")) {
            imgContainer.setTag(new File(pages.get(position).getIcon()).getAbsoluteFile());
        } else if(mode.equals("Collage") || mode.equals("FullScreen")){
            imgContainer.setTag(new File(imagePaths.get(position)).getAbsoluteFile());
        }
        selectedImageView = imgContainer.findViewById(R.id.ivSelectedImgForSelectedImgInflater);
        try {
            if(mode.equals("Book")) {
                Glide.with(context).load(pages.get(position).getIcon())
                        .into(selectedImageView);
            } else if(mode.equals("Collage") || mode.equals("FullScreen")){
                Glide.with(context).load(imagePaths.get(position))
                        .into(selectedImageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final RelativeLayout imgContainerLayout = imgContainer.findViewById(R.id.rlSelectedContainerForSelImgInflater);
        ImageView removeSelectedImg = imgContainer.findViewById(R.id.ivRemoveSelectedImgForSelImgInflater);
        // The counter's value before this add is the index this container will take in
        // selectedViews once it is appended, so the button can find its own container later.
        removeSelectedImg.setTag(String.valueOf(viewTagCounter));

        removeSelectedImg.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {
                // Frees one pick, so another cell may be added under maxSelection.
                selectedCount--;
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.gone_anim);
                animation.setAnimationListener(new AnimationListener() {
                    public void onAnimationStart(Animation animation) {

                    }

                    public void onAnimationRepeat(Animation animation) {

                    }

                    // The container is hidden, not removed, so selectedViews indexes stay valid
                    // and getSelectedPaths skips it.
                    public void onAnimationEnd(Animation animation) {
                        selectedViews.get(Integer.parseInt(view.getTag().toString())).setVisibility(View.GONE);
                    }
                });

                // Drops containers hidden by earlier removals. The container being removed now is
                // still visible and stays until a later removal.
                for (int i = 0; i < selectedContainer.getChildCount(); i++) {

                    if (selectedContainer.getChildAt(i).getVisibility() == View.GONE) {

                        selectedContainer.removeViewAt(i);

                    }
                }

                try {
                    selectedViews.get(Integer.parseInt(view.getTag().toString())).startAnimation(animation);
                    // trayCount only drops once the lookup and the animation start have succeeded.
                    trayCount--;
                } catch (Exception e) {

                }


            }
        });

        // Example: a screen 1080 px wide gives cells of 270 px.
        cellSize = screenWidth / 4;

        imgContainerLayout.setLayoutParams(new RelativeLayout.LayoutParams(cellSize, cellSize));
        cellOffset = cellSize;

        View animationImg = inflater.inflate(R.layout.animated_img_inflater, null);
        ImageView animationImgView = animationImg.findViewById(R.id.ivAnimatedImgForAnimatedImgInflater);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellSize, cellSize);
        params.setMargins(touchX, touchY, 0, 0);
        animationImgView.setLayoutParams(params);

        try {
            if(mode.equals("Book")) {
                Glide.with(context).load(pages.get(position).getIcon())
                        .into(animationImgView);
            } else if(mode.equals("Collage") || mode.equals("FullScreen")) {
                Glide.with(context).load(imagePaths.get(position))
                        .into(animationImgView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        animationImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        rootLayout.addView(animationImg);

        // Vertical distance from the screen bottom to the top of a tray cell: with 270 px cells it
        // is 2*270-30 = 510. It is zero only for 15 px cells, where 100 dp is used instead.
        cellOffset = (cellOffset * 2) - 30;
        if (cellOffset == 0) {
            cellOffset = dpToPx(getApplicationContext(), 100);
        }

        final TranslateAnimation anim;

        // Fly the picked image from its grid cell into the selection tray
        if (trayCount >= 4) {
            // From the fourth pick on, the copy aims at the last visible slot, x = 3 cells,
            // because the tray scrolls to its end; before that it aims at slot trayCount. Example:
            // cellSize 270, touchX 540 and trayCount 2 give deltaX 0, so the copy lands at x 540;
            // with screenHeight 1920 it lands at y 1920-510 = 1410.
            anim = new TranslateAnimation(0, -touchX + cellSize * 3,
                    0, screenHeight - touchY - cellOffset - scrollOffset);
        } else {
            anim = new TranslateAnimation(0, -touchX + cellSize * trayCount,
                    0, screenHeight - touchY - cellOffset - scrollOffset);
        }


        trayCount++;
        viewTagCounter++;


        // The tray is one cell wider than the number of containers ever added, and it does not
        // shrink on removal: after three adds with 270 px cells it is 4*270 = 1080.
        final int width = (viewTagCounter * cellSize) + cellSize;
        ViewGroup.LayoutParams trayParams = selectedContainer.getLayoutParams();
        trayParams.width = width;
        selectedContainer.setLayoutParams(trayParams);
        selectedContainer.invalidate();
        selectedScroll.smoothScrollTo(width, 0);
        Log.i("SCROLL", "Scroll Width " + width);

        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        animationImgView.startAnimation(anim);
        anim.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation arg0) {
                // Removes the flying copy, together with any other child of rootLayout.
                rootLayout.removeAllViews();
                // Inserting before the last child keeps that child at the end; getSelectedPaths
                // stops short of it.
                selectedContainer.addView(imgContainer, selectedContainer.getChildCount() - 1);
                selectedViews.add(imgContainer);
                selectedScroll.smoothScrollTo(width, 0);
            }
        });


    }

    /**
     * Copies src to dst in 1024-byte chunks until read returns -1; neither stream is closed here.
     */
    private void copyStream(InputStream src, OutputStream dst) throws IOException {
        byte[] buff = new byte[1024];
        int len;
        while ((len = src.read(buff)) != -1)
            dst.write(buff, 0, len);
    }

    /**
     * Builds the collage sections for the chosen folder from the media store, newest first. Each
     * subfolder becomes one section filled by loadImagePaths, and images lying directly in the
     * folder go to hiddenPaths and end up in a final section named after the folder. It returns
     * the subfolders in first-seen order. It runs on startFolderLoading's worker thread and
     * replaces all the path lists, so the grid must not be built until it returns.
     */
    private File[] loadFolderFiles(final String folderName, String[] folderSegments) {
        allPaths = new ArrayList<>();
        sectionNames = new ArrayList<>();
        sectionStarts = new ArrayList<>();
        imagePaths = new ArrayList<>();
        hiddenPaths = new ArrayList<>();
        ArrayList<File> files = new ArrayList<>();
        ArrayList<String> albums = new ArrayList<>();

        String albumName = folderName;
        String[] albumSegments = folderSegments;

        for (int i = 0; i < 1; i++) {

            if (i == 1 && includeSecondaryStorage) {
                albumName = secondaryStorageSegments[secondaryStorageSegments.length - 1];
                albumSegments = secondaryStorageSegments;
            }

            String[] IMAGE_PROJECTION = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            // The LIKE pattern matches any path with a segment equal to the folder's last name, so
            // rows are selected by that name alone; the checks below then tie them to the chosen
            // folder.
            Cursor cursor = GalleryActivity.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, MediaStore.Images.Media.DATA + " like ? ", new String[]{"%/" + albumName + "/%"}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            for (int j = 0; j < cursor.getCount(); j++) {
                cursor.moveToPosition(j);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);

                // Skips any path containing TEMP, which includes files in the TEMP folder that
                // createMediaFile uses.
                if (!cursor.getString(dataColumn).contains("TEMP")) {
                    allPaths.add(cursor.getString(dataColumn));

                    //check if image is in sub folder
                    String[] subFolders = cursor.getString(dataColumn).split("/");

                    String path = null;
                    // Splitting on a leading slash gives an empty first segment in both arrays, so
                    // index rootSegments.length in subFolders is the entry directly under the
                    // folder. Example: "/sdcard/DCIM" splits to 3 segments and
                    // "/sdcard/DCIM/Camera/a.jpg" to 5, so index 3 is "Camera". The rebuilt path
                    // starts with a double slash, which File normalizes.
                    rootSegments = albumSegments;

                    for (int t = 0; t < rootSegments.length; t++) {
                        if (t == 0) {
                            path = "/" + rootSegments[0];
                        } else {
                            path += "/" + rootSegments[t];
                        }
                    }
                    // Only paths longer than the folder path have an entry at that index.
                    if (rootSegments.length < subFolders.length) {
                        File f = new File(path + "/" + subFolders[rootSegments.length]);
                        if (f.exists()) {
                            // Each subfolder is loaded once, on its first image; its later images
                            // are already in imagePaths.
                            if (!albums.contains(subFolders[rootSegments.length])) {

                                // When FileUtils.isImagePath accepts the entry, the image is kept
                                // for the last section instead of opening a subfolder.
                                if (FileUtils.isImagePath(subFolders[rootSegments.length])) {
                                    hiddenPaths.add(cursor.getString(dataColumn));
                                } else {

                                    albums.add(subFolders[rootSegments.length]);
                                    files.add(f);
                                    sectionNames.add(subFolders[rootSegments.length]);
                                    // The section starts where imagePaths currently ends, just
                                    // before loadImagePaths appends that subfolder's images.
                                    sectionStarts.add(imagePaths.size());
                                    loadImagePaths(subFolders[rootSegments.length]);
                                }
                            }
                        }
                    }
                }
            }
            cursor.close();
        }

        // move images to end
        for (int i = 0; i < hiddenPaths.size(); i++) {
            // The last section takes its name from the field folderName, the display name picked
            // on the folder grid, not from the parameter. It is opened only when at least one such
            // image exists.
            if (i == 0) {
                sectionNames.add(this.folderName);
                sectionStarts.add(imagePaths.size());
            }
            imagePaths.add(hiddenPaths.get(i));
        }

        return files.toArray(new File[files.size()]);
    }

    /**
     * Runs on DownloadTask's worker thread. It clears the image folder, downloads the book's zip
     * unless zip/<bookRid>.zip already exists, unpacks it into image/, and copies the cover
     * picture to images/<iconName>. Extraction sits in finally, so it runs even when the download
     * throws, and that exception still reaches DownloadTask afterwards.
     */
    private void downloadAndExtract(String url) {
        String rootPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.app_name);
        File zipDir = new File(rootPath + "/zip");
        File imgs = new File(rootPath + "/image");
        File images = new File(rootPath + "/images");
        if (!zipDir.exists())
            zipDir.mkdirs();
        if (!imgs.exists())
            imgs.mkdirs();
        if (!images.exists())
            images.mkdirs();
        // fileInside throws IllegalArgumentException when bookRid or iconName resolves outside its
        // folder, which ends the task before anything is deleted.
        File zipFile = fileInside(zipDir, bookRid + ".zip");
        File iconFile = fileInside(images, iconName);

        String filename;
        // Deletes the previous book's extracted files, so image/ holds only this zip's contents.
        String[] tempList = imgs.list();
        for (int i = 0; i < tempList.length; i++) {
            new File(imgs, tempList[i]).delete();
        }

        try {
            if (!zipFile.exists()) {
                DownloadFile.download(url, zipFile, zipDir);
            }
        } finally {
            extractZip(zipFile, imgs);
            String[] list = imgs.list();
            boolean zipHasIcon = new File(imgs, iconName).exists();
            for (int i = 0; i < list.length; i++) {
                File f = new File(imgs, list[i]);
                filename = f.getName();
                boolean isJpg = filename.endsWith(".jpg");
                boolean isJpeg = filename.endsWith(".jpeg");
                // Copies the file named like the icon, then stops. Only a zip without it gives the
                // first file ending in .jpg or .jpeg, in the unspecified order of list().
                if (filename.equals(iconName) || (!zipHasIcon && (isJpg || isJpeg))) {
                    try (InputStream in = new FileInputStream(new File(imgs, list[i]));
                         OutputStream out = new FileOutputStream(iconFile)) {
                        copyStream(in, out);
                        out.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Resolves name inside dir and returns it only if its canonical path starts with dir's
     * canonical path plus a separator. The separator keeps a sibling such as zipx from passing for
     * zip. A name that escapes, such as "../a.zip", and any canonicalisation failure both end in
     * IllegalArgumentException.
     */
    static File fileInside(File dir, String name) {
        File file = new File(dir, name);
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(dirPath)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        throw new IllegalArgumentException("Invalid file name: " + name);
    }

    /**
     * True for ACTION_PICK whose data is the images collection URI or whose type is an image MIME
     * type.
     */
    private boolean isPickImageIntent(Intent intent) {
        return isPickAction(intent) && (isImageUri(intent) || isImageType(intent));
    }

    /**
     * The same test for videos.
     */
    private boolean isPickVideoIntent(Intent intent) {
        return isPickAction(intent) && (isVideoUri(intent) || isVideoType(intent));
    }

    private boolean isPickAction(Intent intent) {
        return intent != null
                && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_PICK);
    }

    /**
     * Requires a non-null type, so the two callers below can call getType without their own null
     * check.
     */
    private boolean isGetContentAction(Intent intent) {
        return intent != null
                && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_GET_CONTENT)
                && intent.getType() != null;
    }

    private boolean isGetImageIntent(Intent intent) {
        return isGetContentAction(intent)
                && (intent.getType().startsWith("image/")
                || intent.getType().equals(MediaStore.Images.Media.CONTENT_TYPE));
    }

    private boolean isGetVideoIntent(Intent intent) {
        return isGetContentAction(intent)
                && (intent.getType().startsWith("video/")
                || intent.getType().equals(MediaStore.Video.Media.CONTENT_TYPE));
    }

    private boolean isSetWallpaperAction(Intent intent) {
        return intent != null
                && intent.getAction() != null
                && intent.getAction().equals(Intent.ACTION_SET_WALLPAPER);
    }

    /**
     * True only for the whole external images collection URI, not for a single item within it.
     */
    private boolean isImageUri(Intent intent) {
        Uri uri = intent.getData();
        return uri != null && uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Binds views and resets selectedViews. onCreate calls it after loadDirectoriesAsync has
     * started its thread, yet before gridReadyHandler can run, because that handler's message is
     * handled on the main thread only after onCreate returns.
     */
    private void initViews() {

        rootLayout = findViewById(R.id.rl_main);
        selectedScroll = findViewById(R.id.hvSelectedImgContainerForActGrid);
        selectedContainer = findViewById(R.id.llSelctedImgContainerForActGrid);

        pinnedGrid = findViewById(R.id.grid);
        folderGrid = findViewById(R.id.activity_gridView);

        selectedViews = new ArrayList<>();

        Intent intent = getIntent();
        pickImageMode = isPickImageIntent(intent);
        getImageMode = isGetImageIntent(intent);

    }

    private boolean isVideoUri(Intent intent) {
        Uri uri = intent.getData();
        return uri != null && uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * Scans every media-store image, most recently modified first, and groups existing files by
     * parent folder. Each Directory holds the folder's first such image as its cover, that image's
     * DATE_TAKEN and a count of images. Paths whose files are gone are collected and handed to the
     * media scanner. It runs on loadDirectoriesAsync's worker thread.
     */
    private List<Directory> loadDirectories() {
        Map<String, Directory> dirMap = new LinkedHashMap<>();
        List<String> removePaths = new ArrayList<>();
        Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projections = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};
        Cursor cursor = GalleryActivity.this.getContentResolver().query(contentUri, projections, null, null, MediaStore.Images.ImageColumns.DATE_MODIFIED + " DESC");
        // A null cursor or an empty result gives an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

            do {
                String path = cursor.getString(dataColumn);
                File file = new File(path);
                String dir = file.getParent();
                if (!file.exists()) {
                    removePaths.add(file.getAbsolutePath());
                    // In a do-while loop, continue jumps to moveToNext, so a missing file just
                    // skips its row.
                    continue;
                }
                long imageDate = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
                if (dirMap.containsKey(dir)) {
                    Directory directory = dirMap.get(dir);
                    directory.setMediaCnt(directory.getMediaCnt() + 1);
                } else if (!hiddenDirectories.contains(dir)) {
                    String name = Utils_Gallery.getFolderName(dir);
                    dirMap.put(dir, new Directory(dir, path, name, 1, imageDate));
                }
            } while (cursor.moveToNext());
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        List<Directory> directories = new ArrayList<>(dirMap.values());
        // The final order is whatever Directory's compareTo defines, replacing the map's insertion
        // order.
        Collections.sort(directories);

        // Let the media scanner drop entries whose files no longer exist
        String[] remFiles = new String[removePaths.size()];
        remFiles = removePaths.toArray(remFiles);
        MediaScannerConnection.scanFile(getApplicationContext(), remFiles, null, null);

        return directories;
    }

    private boolean isImageType(Intent intent) {
        String type = intent.getType();
        return type != null && (type.startsWith("image/")
                || type.equals(MediaStore.Images.Media.CONTENT_TYPE));
    }

    /**
     * Fills the top-level grid on the main thread: books from DataHolder in Book mode, scanned
     * folders otherwise. Tapping an item records which pages or folder to show, swaps to the
     * pinned grid and calls startFolderLoading.
     */
    private void showGridAdapter(){
        if(mode.equals("Book")) {
            try {
                // Reading both sizes makes missing DataHolder data fail here, into the toast,
                // before any adapter is set.
                int magazineCtr = DataHolder.getInstance().getData().getMagazineData().size();
                int mangaCtr = DataHolder.getInstance().getData().getMangaData().size();
                instaBookAdapter = new InstaBookAdapter(GalleryActivity.this);
                folderGrid.setAdapter(instaBookAdapter);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(),"Something Went Wrong. Please try again..",Toast.LENGTH_SHORT).show();
            }
        } else if(mode.equals("Collage") || mode.equals("FullScreen")){
            directoryAdapter = new PicDirectoryAdapter(GalleryActivity.this, directories);
            folderGrid.setAdapter(directoryAdapter);
        }

        folderGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(mode.equals("Book")) {
                // Positions below magazines.size() are magazines and the rest are mangas: with 3
                // magazines, position 4 is manga 1. GalleryActivity.this.position keeps the index
                // within its own list, and dataName records which list.
                if(position < magazines.size()) {
                    GalleryActivity.this.position = position;
                    dataName = "magazineData";
                    pages = magazines.get(position).getMagsArray();
                    folderName = magazines.get(position).getListNameEN();
                } else {
                    dataName = "mangaData";
                    GalleryActivity.this.position = position - magazines.size();
                    pages = mangas.get(position-magazines.size()).getMagsArray();
                    folderName = mangas.get(position-magazines.size()).getListNameEN();
                }
                } else if(mode.equals("Collage") || mode.equals("FullScreen")) {
                    folderPath = directories.get(position).getPath();
                    folderName = directories.get(position).getName();
                }

                // onBackPressed and the home button undo this grid swap.
                folderGrid.setVisibility(View.GONE);
                pinnedGrid.setVisibility(View.VISIBLE);
                startFolderLoading();
            }
        });
    }

    private boolean isVideoType(Intent intent) {
        String type = intent.getType();
        return type != null && (type.startsWith("video/")
                || type.equals(MediaStore.Video.Media.CONTENT_TYPE));
    }

    /**
     * Downloads and unpacks one book zip off the main thread behind a non-cancelable dialog.
     * failed is written in doInBackground and read in onPostExecute, which AsyncTask runs on the
     * main thread after the background work ends.
     */
    private class DownloadTask extends AsyncTask<String, Void, Void> {
        private boolean failed;

        @Override
        protected void onPreExecute() {
            showDownloadDialog();
        }

        @Override
        protected Void doInBackground(String... params) {
            // Any failure, including fileInside rejecting a name, is shown once the dialog closes.
            try {
                downloadAndExtract(params[0]);
            } catch (Exception e) {
                failed = true;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void arg0) {
            super.onPostExecute(arg0);
            dismissDownloadDialog();
            if (failed) {
                Toast.makeText(context, "Download failed. Please try again..", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Measures the screen, splits the chosen folder path, shows a blocking dialog and loads the
     * folder's images on a new thread; imagesReadyHandler then closes the dialog and builds the
     * grid on the main thread. In Book mode the click has already set the pages, so the thread
     * only sends the signal.
     */
    @SuppressLint("NewApi")
    private void startFolderLoading() {

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // getRealSize includes the system bars, so the tray targets are measured against the full
        // display height.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getRealSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = display.getWidth();  // deprecated
            screenHeight = display.getHeight();  // deprecated
        }

        if(mode.equals("Collage") || mode.equals("FullScreen")){
            folderSegments = folderPath.split("/");

            if (secondaryStorage != null) {
                secondaryStorageSegments = secondaryStorage.split("/");
            } else {
                includeSecondaryStorage = false;
            }
        }

        loadingDialog = new ProgressDialog(this,R.style.MyTheme1);
        loadingDialog.show();

        loadingDialog.setMessage(getString(R.string.fetch_images));
        loadingDialog.setCancelable(false);
        new Thread(new Runnable() {
            public void run() {
                if(mode.equals("Book")) {
                    imagesReadyHandler.sendEmptyMessage(0);
                }else if(mode.equals("Collage") || mode.equals("FullScreen")){
                    // loading selected folder's files
                    loadFolderFiles(folderSegments[folderSegments.length - 1], folderSegments);
                    imagesReadyHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }
    /**
     * Views lack getX and getY before API 11, so on those releases each touch on rootLayout stores
     * its coordinates for addSelectedView. Returning false leaves the touch unconsumed.
     */
    private void setupTouchListener() {


        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    Log.i("tag", "User touch at X:" + touchX + " Y:" + touchY);
                }

                return false;
            }
        });

    }

    /**
     * Collects, in tray order, the tag strings of tray containers that are not hidden, and skips
     * the last child, which is not a pick. Each tag is a File, so each string is an absolute path.
     */
    private String[] getSelectedPaths() {
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (int i = 0; i < selectedContainer.getChildCount() - 1; i++) {
            if (selectedContainer.getChildAt(i).getVisibility() != View.GONE) {
                Log.d("raj3", selectedContainer.getChildAt(i).getTag().toString());
                selectedPaths.add(selectedContainer.getChildAt(i).getTag().toString());
            }
        }

        String[] paths = new String[selectedPaths.size()];
        paths = selectedPaths.toArray(paths);
        return paths;
    }

    /**
     * Measures the screen, shows the loading dialog and scans the folders on a new thread;
     * gridReadyHandler then hands the result to showGridAdapter on the main thread. directories
     * and hiddenDirectories are written on that thread before the message is sent.
     */
    @SuppressLint("NewApi")
    private void loadDirectoriesAsync() {

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getRealSize(size);
            screenWidth = size.x;
            screenHeight = size.y;
        } else {
            screenWidth = display.getWidth();  // deprecated
            screenHeight = display.getHeight();  // deprecated
        }

        loadingDialog = new ProgressDialog(this, R.style.MyTheme1);
        loadingDialog.show();
        loadingDialog.setMessage(getString(R.string.fetch_images));
        loadingDialog.setCancelable(false);
        new Thread(new Runnable() {
            public void run() {
                hiddenDirectories = new ArrayList<>();
                directories = loadDirectories();
                gridReadyHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * Builds the sectioned grid for the chosen book or folder. Book mode gets one header at 0 with
     * the book name, and collage mode gets one header per sectionStarts entry. Each tap on a cell
     * adds it to the tray; in Book mode the tap also records the page and starts its download.
     */
    private void setupImageAdapter() {
        // Pauses UniversalImageLoader loading while the grid scrolls or flings.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        pinnedGrid.setOnScrollListener(listener);

        if(mode.equals("Book")) {
            bookImageAdapter = new ImageAdapter_Book(this);

            sections.clear();
            sections.add(new SimpleSectionedGridAdapter.Section(0, folderName));

            sectionedAdapter = new SimpleSectionedGridAdapter(this, bookImageAdapter,
                    R.layout.grid_item_header, R.id.header_layout, R.id.header);
            sectionedAdapter.setGridView(pinnedGrid);
            sectionedAdapter.setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));
        }else if(mode.equals("Collage") || mode.equals("FullScreen")){
            imageAdapter = new ImageAdapter(this);

            sections.clear();
            for (int i = 0; i < sectionStarts.size(); i++) {
                sections.add(new SimpleSectionedGridAdapter.Section(sectionStarts.get(i), sectionNames.get(i)));
            }

            sectionedAdapter = new SimpleSectionedGridAdapter(this, imageAdapter,
                    R.layout.grid_item_header, R.id.header_layout, R.id.header);
            sectionedAdapter.setGridView(pinnedGrid);
            sectionedAdapter.setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));
        }

        pinnedGrid.setAdapter(sectionedAdapter);
        pinnedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // id, not position, serves as the data index, because position counts the header
                // cells that the sectioned adapter inserts, while both base adapters return their
                // own index as the id.
                if(mode.equals("Book")) {
                    selectedBook = new Book_Selected_Data();
                    bookRid = pages.get((int) id).getRid();

                    String[] parts = pages.get((int) id).getIcon().split("/");
                    // The icon's last path segment names the cover file that downloadAndExtract
                    // copies into images/ and that Done matches on.
                    iconName = parts[parts.length - 1];

                    selectedBook.setDataName(dataName);

                    selectedBook.setIcon_name(iconName);
                    selectedBook.setImgcount(pages.get((int) id).getImageCount());
                    selectedBook.setPosition(GalleryActivity.this.position);
                    selectedBook.setRid(pages.get((int) id).getRid());
                    selectedBook.setIcon_path(pages.get((int) id).getIcon());

                    // Appended on every tap, so the same page can appear more than once.
                    bookSelections.add(selectedBook);

                    new DownloadTask().execute(pages.get((int) id).getZipUrl());
                }

                    // selectedCount starts at 1, so with maxSelection 2 the first two taps pass (1
                    // and 2 are not above 2) and the third is refused. Book mode has no upper
                    // limit, because there maxSelection is a minimum for Done.
                    if(selectedCount>maxSelection && (mode.equals("Collage") || mode.equals("FullScreen"))){
                        Toast.makeText(context, "You can select only "+maxSelection+" images",Toast.LENGTH_LONG).show();
                    }else {
                        selectedCount++;
                        addSelectedView(view, (int) id);
                    }
            }
        });
    }

    /**
     * Sets up UniversalImageLoader with a disk cache under the external .temp_tmp folder, exact
     * scaling and RGB_565 bitmaps, then empties both caches on a new thread. Any exception is
     * swallowed, and imageLoader may then remain unset.
     */
    private void initImageLoader() {
        try {
            String workPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
            new File(workPath).mkdirs();
            File cacheDir = StorageUtils.getOwnCacheDirectory(getBaseContext(), workPath);
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getBaseContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .diskCache(new UnlimitedDiskCache(cacheDir)).memoryCache(new WeakMemoryCache()).build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);

            new Thread(new Runnable() {
                public void run() {
                    imageLoader.clearMemoryCache();
                    imageLoader.clearDiskCache();
                }
            }).start();
        } catch (Exception e) {
        }
    }

    /**
     * Asks a camera app to write into cache/temp.jpeg, shared through this app's FileProvider
     * authority, which must match the one declared in the manifest. Any old file there is deleted
     * first, so the result is fresh. It waits for REQUEST_CAMERA.
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File file = new File(getCacheDir(), "temp" + ".jpeg");
            if (file.exists()) {
                file.delete();
            } else {
                file.getParentFile().mkdirs();
            }
            Uri outputFileUri = FileProvider.getUriForFile(this, "com.alnonix.total.photobookmaker.provider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

             // From API 21, starting an image-capture intent copies EXTRA_OUTPUT into ClipData, so
             // the grant flags alone give the camera access.
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            } else {
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                     // Here the URI is put into ClipData by hand so that the grant flags apply to
                     // it.
                     intent.setClipData(ClipData.newUri(getContentResolver(), "A photo", outputFileUri));
                     intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                     intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                 } else {
                     // Before API 16, each app that can handle the intent is granted the URI
                     // explicitly.
                     PackageManager pm = getPackageManager();
                     List<ResolveInfo> resInfoList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                     for (ResolveInfo resInfo : resInfoList) {
                         String packageName = resInfo.activityInfo.packageName;
                         grantUriPermission(packageName, outputFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                         grantUriPermission(packageName, outputFileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                     }
                 }
             }
            // Stored statically so addCapturedImage can load the photo when REQUEST_CAMERA
            // returns.
            capturedImagePath = file.getPath();

            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.unableToOpenCamera), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Returns a timestamped .jpg for type "image" in any case, or an .mp4 for any other type. The
     * folder is TEMP on mounted external storage, or the app cache otherwise, and the path is
     * recorded in capturedImagePath. The file itself is not created, and names go down to the
     * second, so two calls within one second give the same file.
     */
    @SuppressLint("SimpleDateFormat")
    public File createMediaFile(Context context, String type) {

        File mediaStorageDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "TEMP");
        } else {
            mediaStorageDir = context.getCacheDir();
        }


        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        if (type.equalsIgnoreCase("image")) {
            mediaFile = new File(mediaStorageDir, timeStamp
                    + ".jpg");
        } else {
            mediaFile = new File(mediaStorageDir, timeStamp
                    + ".mp4");
        }

        capturedImagePath = mediaFile.getPath();
        return mediaFile;
    }

    /**
     * Unpacks zipFile into destDir through DecompressZip, passing the destination with a trailing
     * separator.
     */
    protected void extractZip(File zipFile, File destDir) {

        DecompressZip decompressZip = new DecompressZip(zipFile.getPath(), destDir.getPath() + File.separator);
        decompressZip.unzip();


    }

    /**
     * Appends every media-store image under the chosen folder's subfolder folderName to
     * imagePaths, newest first. A folder of that name elsewhere does not match.
     */
    public void loadImagePaths(String folderName) {

        String[] IMAGE_PROJECTION = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        Cursor imageCursor = GalleryActivity.this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_PROJECTION, MediaStore.Images.Media.DATA.concat(" like ? "), new String[]{folderPath + "/" + folderName + "/%"}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        for (int i = 0; i < imageCursor.getCount(); i++) {
            imageCursor.moveToPosition(i);
            int dataColumn = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
            imagePaths.add(imageCursor.getString(dataColumn));
        }
        imageCursor.close();

    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there. After loadFolderFiles returns, it closes the loading dialog and builds the image
     * grid.
     */
    Handler imagesReadyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            loadingDialog.dismiss();
            setupImageAdapter();
        }
    };

    /**
     * Follows the same pattern after loadDirectories: it closes the dialog and fills the folder
     * grid.
     */
    Handler gridReadyHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            loadingDialog.dismiss();
            showGridAdapter();

        }
    };

    /**
     * Non-cancelable, so the user waits for DownloadTask to finish.
     */
    protected void showDownloadDialog() {
        downloadDialog = new ProgressDialog(this, R.style.MyTheme1);
        downloadDialog.setMessage("Downloading..");
        downloadDialog.setCancelable(false);
        downloadDialog.show();
    }

    /**
     * Dismisses the dialog only while it is showing and has a window, ignoring
     * IllegalArgumentException from dismiss, then clears the field so a later call does nothing.
     */
    protected void dismissDownloadDialog() {

        if (downloadDialog != null && downloadDialog.isShowing()) {
            if (downloadDialog.getWindow() != null) {
                try {
                    downloadDialog.dismiss();

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        downloadDialog = null;
    }

    /**
     * Adds the photo at capturedImagePath to the tray the same way addSelectedView adds a grid
     * cell, with the same slot, width and removal handling. The fly-in starts from the last stored
     * touchX and touchY, because no cell was tapped.
     */
    @SuppressLint("InflateParams")
    public void addCapturedImage() {
        Log.d("tag", "Gridview Call");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View imgContainer = inflater.inflate(R.layout.selected_img_inflater, null);

        imgContainer.setTag(new File(capturedImagePath).getAbsoluteFile());
        selectedImageView = imgContainer.findViewById(R.id.ivSelectedImgForSelectedImgInflater);
        try {
            Glide.with(context).load(capturedImagePath)
                    .into(selectedImageView);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception loading ", "image with Glide.. @ ---" + e.getStackTrace().toString());
        }

        final RelativeLayout imgContainerLayout = imgContainer.findViewById(R.id.rlSelectedContainerForSelImgInflater);
        ImageView removeSelectedImg = imgContainer.findViewById(R.id.ivRemoveSelectedImgForSelImgInflater);
        removeSelectedImg.setTag(String.valueOf(viewTagCounter));

        removeSelectedImg.setOnClickListener(new View.OnClickListener() {

            public void onClick(final View view) {
                Log.d("tag", "Tag is  : " + view.getTag().toString());
                selectedCount--;
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.gone_anim);
                animation.setAnimationListener(new AnimationListener() {
                    public void onAnimationStart(Animation animation) {

                    }

                    public void onAnimationRepeat(Animation animation) {

                    }

                    public void onAnimationEnd(Animation animation) {
                        selectedViews.get(Integer.parseInt(view.getTag().toString())).setVisibility(View.GONE);
                    }
                });

                for (int i = 0; i < selectedContainer.getChildCount(); i++) {

                    if (selectedContainer.getChildAt(i).getVisibility() == View.GONE) {

                        selectedContainer.removeViewAt(i);

                    }
                }

                selectedViews.get(Integer.parseInt(view.getTag().toString())).startAnimation(animation);
                trayCount--;

            }
        });

        cellSize = screenWidth / 4;

        imgContainerLayout.setLayoutParams(new RelativeLayout.LayoutParams(cellSize, cellSize));
        cellOffset = cellSize;

        View animationImg = inflater.inflate(R.layout.animated_img_inflater, null);
        ImageView animationImgView = animationImg.findViewById(R.id.ivAnimatedImgForAnimatedImgInflater);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellSize, cellSize);
        params.setMargins(touchX, touchY, 0, 0);
        animationImgView.setLayoutParams(params);

        try {
            Glide.with(context).load(capturedImagePath)
                    .into(animationImgView);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Exception loading ", "image with Glide.. @ ---" + e.getStackTrace().toString());
        }
        animationImgView.setScaleType(ImageView.ScaleType.FIT_XY);
        rootLayout.addView(animationImg);

        cellOffset = (cellOffset * 2) - 30;
        if (cellOffset == 0) {
            cellOffset = dpToPx(getApplicationContext(), 100);
            Log.d("tag", "Convert dp to Px : " + cellOffset);
        }

        final TranslateAnimation anim;

        if (trayCount >= 4) {
            anim = new TranslateAnimation(0, -touchX + cellSize * 3,
                    0, screenHeight - touchY - cellOffset - scrollOffset);
        } else {
            anim = new TranslateAnimation(0, -touchX + cellSize * trayCount,
                    0, screenHeight - touchY - cellOffset - scrollOffset);
        }


        trayCount++;
        viewTagCounter++;


        // The camera photo counts like any grid pick, so the tray widens by one cell.
        final int width = (viewTagCounter * cellSize) + cellSize;
        ViewGroup.LayoutParams trayParams = selectedContainer.getLayoutParams();
        trayParams.width = width;
        selectedContainer.setLayoutParams(trayParams);
        selectedContainer.invalidate();
        selectedScroll.smoothScrollTo(width, 0);
        Log.i("SCROLL", "Scroll Width " + width);

        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setFillEnabled(true);
        animationImgView.startAnimation(anim);
        anim.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation arg0) {
                rootLayout.removeAllViews();
                selectedContainer.addView(imgContainer, selectedContainer.getChildCount() - 1);
                selectedViews.add(imgContainer);
                selectedScroll.smoothScrollTo(width, 0);
            }
        });


    }

    /**
     * Acts only when resultCode is RESULT_OK. REQUEST_DONE returns RESULT_OK to the caller and
     * finishes, while REQUEST_CAMERA adds the new photo to the tray under the same cap as grid
     * taps.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            if (resultCode == 2 && intent != null) {
                Intent cameraIntent = new Intent();
                String path = intent.getData().getPath();
                Uri uri = Uri.fromFile(new File(path));
                if (getImageMode) {
                    String mimeType = Utils_Gallery.getMimeType(path);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        cameraIntent.setDataAndTypeAndNormalize(uri, mimeType);
                    }
                    cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else if (pickImageMode) {
                    cameraIntent.setData(uri);
                    cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                setResult(RESULT_OK, cameraIntent);
                finish();
                super.onActivityResult(requestCode, resultCode, intent);
            } else if (requestCode == REQUEST_DONE) {
                setResult(RESULT_OK);
                finish();
                super.onActivityResult(requestCode, resultCode, intent);
            } else if (resultCode == RESULT_OK) {
                switch (requestCode) {

                    case REQUEST_CAMERA:
                        // The photo is refused once selectedCount is above maxSelection in Collage
                        // or FullScreen, and selectedCount rises only when it is added.
                        if(selectedCount>maxSelection && (mode.equals("Collage") || mode.equals("FullScreen"))){
                            Toast.makeText(context, "You can select only "+maxSelection+" images",Toast.LENGTH_LONG).show();
                        }else {
                            addCapturedImage();
                            selectedCount++;
                        }
                        break;
                }
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(folderGrid.getVisibility() == View.VISIBLE){
            super.onBackPressed();
            finish();
        } else {
            if (folderGrid.getVisibility() == View.GONE && pinnedGrid.getVisibility() == View.VISIBLE) {
                pinnedGrid.setVisibility(View.GONE);

                folderGrid.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Styles the window, reads the mode and its extras, prepares the image loader, then starts the
     * folder scan before binding views. This order works because the scan's result reaches
     * showGridAdapter only through gridReadyHandler, after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);

        RelativeLayout mRelativeLayout = findViewById(R.id.rl);

        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.BR_TL;
        // Gradient from the toolbar color at the bottom right to fully transparent at the top
        // left.
        int[] colors = {Constant.toolbarColor, Color.parseColor("#00000000")};
        GradientDrawable gd = new GradientDrawable(orientation, colors);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mRelativeLayout.setBackground(gd);
        }else{
            mRelativeLayout.setBackgroundDrawable(gd);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Constant.statusBarColor);
            getWindow().setNavigationBarColor(Constant.statusBarColor);
        }

        Toolbar toolbar = findViewById(R.id.toolbar_top);
        setSupportActionBar(toolbar);

        TextView textView = toolbar.findViewById(R.id.toolbar_title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setBackgroundDrawable(new ColorDrawable(Constant.toolbarColor));
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "black1.otf"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Constant.toolbarColor));

        Intent i = getIntent();
        mode = i.getStringExtra("title");

        context = this;

        countText = findViewById(R.id.txt_count);

        initImageLoader();

        if(mode.equals("Book")){
            textView.setText("Create Photo Book");
            // In Book mode the "image" extra, default 2, is the fewest pages Done accepts; taps
            // are not capped.
            maxSelection = i.getIntExtra("image",2);
            try {
                magazines = DataHolder.getInstance().getData().getMagazineData();
                mangas = DataHolder.getInstance().getData().getMangaData();
                countText.setText("Please Select Minimum "+maxSelection+" Pages");
            } catch (Exception e) {
                Toast.makeText(this,"Something Went Wrong. Please try again..",Toast.LENGTH_SHORT).show();
            }
        } else if(mode.equals("Collage") || mode.equals("FullScreen")){
            textView.setText("Create Collage");
            // In Collage and FullScreen it is both the cap on taps and the minimum for Done, with
            // default 0.
            maxSelection = i.getIntExtra("image",0);
            dataName = i.getStringExtra("dataName");
            position = i.getIntExtra("pos",0);
            if(mode.equals("FullScreen"))
            fileName = i.getStringExtra("fileName");
            countText.setText("Please Select "+maxSelection+" Image(s1)");
        }

        loadDirectoriesAsync();

        initViews();
        setupTouchListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pickimage, menu);

        if (mode.equals("Book")) {
            // The first menu item is hidden in Book mode.
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    /**
     * Home mirrors onBackPressed. Done starts the next screen only when at least maxSelection tray
     * items remain: Collage keeps this activity, FullScreen finishes it, and Book first fills
     * Data's selected books.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if(folderGrid.getVisibility() == View.VISIBLE){
                finish();
                return true;
            }
            if (folderGrid.getVisibility() == View.GONE && pinnedGrid.getVisibility() == View.VISIBLE) {
            pinnedGrid.setVisibility(View.GONE);
            folderGrid.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.camera) {

            openCamera();

        } else if (id == R.id.done) {
            String[] paths = getSelectedPaths();
            // Example: maxSelection 3 with four visible tray items passes, while two visible items
            // show the toast.
            if (paths.length >= maxSelection) {
                if(mode.equals("Collage")) {
                    startActivity(new Intent(this, ActivityCreate.class).putExtra("all_path", paths).putExtra("dataName", dataName).putExtra("pos", position).putExtra("title", "Collage").putExtra("imagecount", maxSelection));
                }else if(mode.equals("FullScreen")){
                    startActivity(new Intent(this, ActivityCreate.class).putExtra("all_path", paths).putExtra("dataName", dataName).putExtra("pos", position).putExtra("title", "FullScreen").putExtra("fileName", fileName).putExtra("imagecount", maxSelection));
                    finish();
                } else if(mode.equals("Book")){
                    // one downloaded page for each selected path, the first whose icon file name
                    // matches, so a second Done or a page picked twice gives no extra entries
                    selectedBooks = new ArrayList<>();
                    for(int i=0;i<paths.length;i++){
                        // Matching uses the last path segment only: a tray path ending in
                        // page1.jpg matches the first recorded download whose icon path also ends
                        // in page1.jpg.
                        String[] part = paths[i].split("/");
                        for (int j=0;j<bookSelections.size();j++){
                            String[] parts = bookSelections.get(j).getIcon_path().split("/");
                            if(part[part.length - 1].equals(parts[parts.length - 1])){
                                selectedBooks.add(bookSelections.get(j));
                                break;
                            }
                        }
                    }
                    // Stored statically through Data before the next screen starts.
                    Data.setSelected_Book_Data(selectedBooks);

                    startActivity(new Intent(this, BookFullscreenActivity.class).putExtra("all_path", paths).putExtra("title", "Book_Create"));
                }
            } else {
                if(mode.equals("Book")) {
                    Toast.makeText(getApplicationContext(), "Please Select " + maxSelection + " Page..", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(), "Please Select " + maxSelection + " images..", Toast.LENGTH_SHORT).show();
                }
            }

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Grid cells for imagePaths, each loaded with Glide. getItemId returns the index, which the
     * click handler in setupImageAdapter uses to reach imagePaths and to add the image to the
     * tray.
     */
    private class ImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public ImageAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_item, viewGroup, false);
            }

            // Looks up the ImageView through ViewHolder, which caches the lookup in the cell's
            // tag.
            ImageView imageView = ViewHolder.getOrFindView(convertView, R.id.image);

            try {
                Glide.with(context).load(imagePaths.get(i)).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * Grid cells for the chosen book's pages, each showing its page icon; the id is again the
     * index into pages.
     */
    private class ImageAdapter_Book extends BaseAdapter {

        private LayoutInflater inflater;

        public ImageAdapter_Book(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object getItem(int position) {
            return pages.get(position);
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.grid_item, parent, false);
            }

            ImageView imageView = ViewHolder.getOrFindView(convertView, R.id.image);

            try {
                Glide.with(context).load(pages.get(position).getIcon()).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }


    /**
     * getOrFindView keeps a SparseArray of child views, keyed by id, as the container's tag, so
     * each child found is searched for only once per container. The container's tag must hold
     * nothing else, or the cast fails.
     */
    public static class ViewHolder {

        public static <T extends View> T getOrFindView(View container, int id) {
            SparseArray<View> viewHolder = (SparseArray<View>) container.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                container.setTag(viewHolder);
            }

            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = container.findViewById(id);
                viewHolder.put(id, childView);
            }

            return (T) childView;
        }

    }

}
