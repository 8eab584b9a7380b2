/*
 * Shows a book's pages full screen in a page-curl view and, outside the saved-book mode, lets the
 * user step page by page and open a preview. The intent's "title" extra picks the mode:
 * "Book_Show" loads the saved book list, hides the gallery button and loops the book's music,
 * while any other value creates the Handler that the menu-refresh runnable uses. onCreate runs
 * initPaths before attaching the PageProvider, because updatePage resolves file pages through the
 * name lists and directory listing that initPaths fills. The gallery button starts a chain:
 * DownloadTask unzips the current page's archive off the main thread, then registers
 * downloadReceiver and starts GetRemoteData, and the receiver parses the response and opens
 * GalleryActivity.
 */
package com.alnonix.total.photobookmaker.Activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnonix.total.photobookmaker.Data.Book_Selected_Data;
import com.alnonix.total.photobookmaker.Data.Data;
import com.alnonix.total.photobookmaker.Data.create_book;
import com.alnonix.total.photobookmaker.Data.sdcardjson.SdcardJson;
import com.alnonix.total.photobookmaker.R;
import com.alnonix.total.photobookmaker.Utils.Constant;
import com.alnonix.total.photobookmaker.Utils.CurlPage;
import com.alnonix.total.photobookmaker.Utils.CurlView;
import com.alnonix.total.photobookmaker.Utils.DataHolder;
import com.alnonix.total.photobookmaker.Utils.DecompressZip;
import com.alnonix.total.photobookmaker.Utils.GetRemoteData;
import com.alnonix.total.photobookmaker.Utils.SharedPreference_Book;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.util.ArrayList;

public class BookFullscreenActivity extends AppCompatActivity {

	/**
	 * Page-curl view whose current index is the page position read by the menu, the gallery button
	 * and the configuration-change hook.
	 */
	private CurlView curlView;

	/**
	 * Page sources from the "all_path" extra; an entry with no "/" names a drawable resource, and
	 * any other entry is a path whose last segment is looked up in bookDir.
	 */
	private String[] pagePaths;
	/**
	 * Last path segment of each pagePaths entry, index for index; loadBitmapFromFile matches
	 * directory entries against it.
	 */
	private ArrayList<String> pageFileNames = new ArrayList<String>();
	/**
	 * bookDir path plus file name for each page, filled in step with pageFileNames.
	 */
	private ArrayList<String> cachedPaths = new ArrayList<String>();
	/**
	 * Created only outside Book_Show mode, so every removeCallbacks call first checks the mode.
	 */
	private Handler handler;
	    private MenuItem saveMenuItem;
    private MenuItem nextMenuItem;
	/**
	 * Delay in milliseconds before hideMenuRunnable runs again each time updateMenuVisibility
	 * reposts it.
	 */
	private int delayMillis = 1;
	 protected ProgressDialog progressDialog;
	  /**
	   * Curl index captured when the gallery button is tapped; it picks the selectedBookData entry
	   * whose rid names the archive.
	   */
	  int savedIndex;
	 
	    /**
	     * Set on the gallery tap and read again by downloadReceiver to fill the GalleryActivity
	     * extras, so it must be set before DownloadTask runs.
	     */
	    Book_Selected_Data selectedBook;
		/**
		 * Listing of bookDir taken once in initPaths; null when the directory is missing, and then
		 * every file page gets no bitmap.
		 */
		String[] cachedFileNames;
	    /**
	     * appRoot/Book/<dirName> in Book_Show mode, appRoot/images otherwise.
	     */
	    File bookDir;

	    /**
	     * Saved books, loaded only in Book_Show mode; onDestroy writes the ringtone path into the
	     * entry whose name equals dirName.
	     */
	    ArrayList<create_book> books = new ArrayList();
		SharedPreference_Book bookPrefs = new SharedPreference_Book();
		String screenTitle;
		String dirName;
		/**
		 * Music path of the opened book; when it is null or empty no player was started, and the
		 * pause, resume and destroy steps skip the player.
		 */
		String ringtonePath = "";
		/**
		 * Replaced by the result of playMusic, which can be null, so each later use checks it for
		 * null first.
		 */
		MediaPlayer mediaPlayer = new MediaPlayer();
		/**
		 * Button that starts the download-and-gallery chain; hidden in Book_Show mode.
		 */
		ImageView galleryImage;
		// selected book data for each page
		ArrayList<Book_Selected_Data> selectedBookData = new ArrayList<Book_Selected_Data>();

	/**
	 * Loads the page bitmap from a drawable resource named by the page path.
	 */

    private Bitmap loadDrawable(int w, int h, int index) {

        // b stays null when decoding throws, and updatePage passes that null on to setTexture; w
        // and h play no part in the result.
        Bitmap b = null;
        String pagePath = pagePaths[index];
        // getIdentifier returns 0 when no drawable has this name.
        int drawableID = getResources().getIdentifier(pagePath, "drawable", getPackageName());

        try {
            b = BitmapFactory.decodeResource(getResources(), drawableID);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }


	/**
	 * Feeds CurlView: the page count is the number of paths, and each bitmap comes from a drawable
	 * or from bookDir depending on whether the path contains a "/".
	 */
	private class PageProvider implements CurlView.PageProvider {

		// Bitmap provide.
		@Override
		public int getPageCount() {
			return pagePaths.length;
		}

		@Override
		public void updatePage(CurlPage page, int width, int height, int index) {
			String path = pagePaths[index];
            // The part count decides the source: "cover" gives one part and is read as a drawable
            // name, while "x/y/p1.jpg" gives three and is read from bookDir.
            String[] fileNames = path.split("/");

            // Rendering a page cancels any pending menu refresh; the mode check keeps this away
            // from the null handler of Book_Show mode.
            if (!screenTitle.equals("Book_Show"))
            {
                handler.removeCallbacks(hideMenuRunnable);
            }


            // The last page sets its bitmap with CurlPage.SIDE_FRONT and also gets a colour, while
            // every other page passes 3 as the side value.
            if(index == pagePaths.length -1)
            {
                Bitmap front = fileNames.length ==1 ? loadDrawable(width, height, index) : loadBitmapFromFile(index);
                page.setTexture(front, CurlPage.SIDE_FRONT);
                page.setColor(Color.argb(127, 255, 127, 255), 2);
            }
            else
            {
                 Bitmap front = fileNames.length ==1 ? loadDrawable(width, height, index) : loadBitmapFromFile(index);
                page.setTexture(front, 3);
            }

		}

	}

	/**
	 * Loads the page bitmap from the book directory.
	 */
	 public Bitmap loadBitmapFromFile(int index) {
		 // Without a directory listing no file page can be found.
		 if (cachedFileNames == null) return null;

		 // Scans the listing instead of opening cachedPaths directly, so a page whose file is
		 // absent yields null; the first entry whose name equals the page's file name is decoded.
		 for (int i = 0; i < cachedFileNames.length; i++) {
                File fileName = new File(bookDir, cachedFileNames[i]);
                String path = fileName.getAbsolutePath();
                if (fileName.getName().equals(pageFileNames.get(index))) {
                    try {
                        return BitmapFactory.decodeFile(path);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
                              return null;
            }
	
	
	  /**
	   * Empties appRoot/image and unzips appRoot/zip/<zipName>.zip into it; it runs on the
	   * DownloadTask worker thread.
	   */
	  private void extractImages(String zipName) {
	    	
	    	String appRoot = Environment.getExternalStorageDirectory() + File.separator + (getResources().getString(R.string.app_name));
			
		  File unzippedPath = new File(appRoot+"/image");
		  File zipPath = new File(appRoot+"/zip");
		  // list() returns null if the folder does not exist yet; there is nothing to clear then,
		  // and the unzip creates it.
		  String[] children = unzippedPath.list();
		  for (int i = 0; children != null && i < children.length; i++) {
		      // Only entries directly inside the folder are removed; File.delete fails on a
		      // subfolder that still holds files.
		      new File(unzippedPath, children[i]).delete();
		  }

	        // For example, zipName "12" opens ".../zip/12.zip".
	        File imageZip = new File(zipPath, zipName+".zip");
	        

	        unzip(imageZip, unzippedPath);
	        
	 
		
		}

	/**
	 * Needs pagePaths and screenTitle already set, and must finish before the PageProvider renders
	 * a page.
	 */
	private void initPaths() {

        String appRoot = Environment.getExternalStorageDirectory() + File.separator + (getResources().getString(R.string.app_name));


        if(screenTitle.equals("Book_Show"))
        {
            bookDir = new File(appRoot+"/Book/"+ dirName);
        }
        else
        {
            bookDir = new File(appRoot+"/images");
        }

        for (int i = 0; i < pagePaths.length; i++) {
            String pagePath = pagePaths[i];
            String fileNames[] = pagePath.split("/");
            // For example, "a/b/p1.jpg" adds "p1.jpg" here and "<bookDir>/p1.jpg" to cachedPaths,
            // while a bare "cover" adds "cover".
            pageFileNames.add(fileNames[fileNames.length - 1]);
            cachedPaths.add(bookDir.getAbsolutePath() + "/" + fileNames[fileNames.length - 1]);
        }
        // Listed once, so files written into bookDir afterwards are not seen by
        // loadBitmapFromFile.
        cachedFileNames = bookDir.list();
    }
	 
	

 protected void unzip(File zipFile, File targetDirectory) {
			
		 // A trailing separator is appended to the target directory before it is handed to
		 // DecompressZip.
		 DecompressZip dz = new DecompressZip(zipFile.getPath(), targetDirectory.getPath()+File.separator); 
		 dz.unzip(); 
		
	}
 /**
  * Takes the zip name, which is the selected page's rid; the progress dialog appears before the
  * work and stays up until downloadReceiver dismisses it.
  */
 private class DownloadTask extends AsyncTask <String, Void, Void> {

     @Override
     protected void onPreExecute() {
         showProgress();
     }

     @Override
     protected Void doInBackground(String... strings) {
         String zipFileName = strings[0];


         try {
        	 // Any failure while clearing or unzipping is swallowed, so the chain still goes on to
        	 // the remote request.
        	 extractImages(zipFileName);
         } catch (Exception e) {
             //Do nothing.
         }

         return null;
     }

     @Override
     protected void onPostExecute(Void result) {
         onDownloadComplete(result);
     }

     protected void onDownloadComplete(Void result) {
         super.onPostExecute(result);

         String imagePath = Environment.getExternalStorageDirectory()+File.separator+ (getResources().getString(R.string.app_name))+ "/image";

         // The receiver is registered before load() starts, so it is in place for the
         // "REMOTE_DATA_INTENT" broadcast.
         LocalBroadcastManager.getInstance(BookFullscreenActivity.this).registerReceiver(downloadReceiver, new IntentFilter("REMOTE_DATA_INTENT"));
         new GetRemoteData(BookFullscreenActivity.this, imagePath).load();

     }
 }

 /**
  * Handles one response: it unregisters itself first so each gallery tap is served once, then
  * closes the dialog that DownloadTask opened.
  */
 private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
     @Override
     public void onReceive(Context context, Intent intent) {
         LocalBroadcastManager.getInstance(context).unregisterReceiver(downloadReceiver);

         String response = intent.getStringExtra("response");
         // status falls back to 0 when the extra is absent; only 1 opens the gallery.
         int status = intent.getIntExtra("status", 0);

         Gson gson = new Gson();
         dismissProgress();

         try {
             // The parsed result is stored in DataHolder even when status is not 1; a parse error
             // skips both storing and navigation.
             SdcardJson sdcardJson = gson.fromJson(response, SdcardJson.class);
             DataHolder.setSdcardJson(sdcardJson);
             if(status == 1)
             {
            	 if(!(screenTitle.equals("Book_Show")))
                 {
                     handler.removeCallbacks(hideMenuRunnable);
                 }
            	 // All extras come from selectedBook, the page entry chosen at the tap.
            	 startActivity(new Intent(BookFullscreenActivity.this,GalleryActivity.class).putExtra("image", selectedBook.getImgcount()).putExtra("dataName", selectedBook.getDataName()).putExtra("title","FullScreen").putExtra("fileName",selectedBook.getIcon_name()).putExtra("pos",selectedBook.getPosition()));
             }
         } 
         catch (JsonSyntaxException e) {
             e.printStackTrace();
         }
         catch (Exception e)
         {
             e.printStackTrace();
         }

     }
 };

    // To Show the Progress Dialog
    protected void showProgress() {
        // Each call builds a new dialog that the back key cannot cancel; the field is what
        // dismissProgress later closes.
        this.progressDialog = new ProgressDialog(this, R.style.MyTheme1);
        progressDialog.setMessage("Downloading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
 //to Dismiss the progress dialog
    protected void dismissProgress() {
        // Dismissal is tried only while the dialog is showing and has a window; the field is
        // cleared in every case, so a second call does nothing.
        if (this.progressDialog != null
                && this.progressDialog.isShowing()) {
            if (this.progressDialog.getWindow() != null) {
                try {
                    this.progressDialog.dismiss();

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        this.progressDialog = null;
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen);
		
		
		 LinearLayout ll = findViewById(R.id.ll);
	        // The gradient runs from the primary colour to fully transparent, bottom-right to
	        // top-left.
	        int[] colors = { Constant.primaryColor, Color.parseColor("#00000000") };
	        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BR_TL, colors);
	        // setBackground exists from API 16; older devices use setBackgroundDrawable.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	            ll.setBackground(gradient);
	        } else {
	            ll.setBackgroundDrawable(gradient);
	        }

	        // Status and navigation bar colours can be set only from API 21.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
	            Window window = getWindow();
	            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	            window.setStatusBarColor(Constant.primaryDarkColor);

	            getWindow( ).setNavigationBarColor(Constant.primaryDarkColor);
	        }

		
		 Toolbar toolbar = findViewById(R.id.toolbar_top);
		setSupportActionBar(toolbar);
		TextView title = toolbar.findViewById(R.id.toolbar_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		 title.setText("Create Photo Book");
			toolbar.setBackgroundDrawable(new ColorDrawable(Constant.primaryColor));
			Typeface typeface = Typeface.createFromAsset(getAssets(),
	                "black1.otf");
			title.setTypeface(typeface);
			
		Intent intent = getIntent();
        galleryImage=findViewById(R.id.fullscreen__gallery);
		curlView = findViewById(R.id.curl);
			
		screenTitle = intent.getStringExtra("title");
        // initPaths and the provider index into this array, so the extra has to be present.
        pagePaths = intent.getStringArrayExtra("all_path");
        
		if(screenTitle.equals("Book_Show"))
		{
			books = bookPrefs.getBooks(getApplicationContext());
			dirName = intent.getStringExtra("dir_name");
			 title.setText(dirName);
			galleryImage.setVisibility(View.GONE);
			// Cleared here and written into the matching book's ringtone field in onDestroy.
			Constant.bookRingtonePath = "";
			// Read from the book that Books_ShowActivity stored in Data before launching this
			// screen.
			ringtonePath = (Data.getmCreateBook().getOutpath_ringtone_book());
				
				if (ringtonePath != null && !ringtonePath.equals(""))
				{
					playMusic(ringtonePath);
				}
			
			
		}
		else
		{
            handler = new Handler();
		}
			
		

        initPaths();
        // Read by curl index on the gallery tap, so its order has to follow pagePaths.
        selectedBookData = Data.getSelected_Book_Data();


		// A retained index survives rotation; for example, rotating on page 4 reopens on page 4,
		// while savedIndex is reset to 0 either way.
		int index = 0;
        if (getLastCustomNonConfigurationInstance() != null) {
            index = (Integer) getLastCustomNonConfigurationInstance();
        }
            savedIndex=0;
        
        

        curlView.setPageProvider(new PageProvider());
        curlView.setSizeChangedObserver(new SizeChangedObserver());
        curlView.setCurrentIndex(index);
      
        
        
        galleryImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Any failure, such as an index beyond selectedBookData, shows a toast instead of
				// ending the activity.
				try
				{
					 savedIndex=curlView.getCurrentIndex();
					selectedBook=selectedBookData.get(savedIndex);
					
                    new DownloadTask().execute(selectedBook.getRid());

				}
				catch(Exception e)
				{
					Toast.makeText(BookFullscreenActivity.this, "Something Went Wrong. Please try again..", Toast.LENGTH_SHORT).show();
				}
				
				
				
			}
		});

	}
	

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {

            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.fullscreen_home, menu);

             // Kept for updateMenuVisibility and the next action; both stay null until the menu
             // has been created.
             nextMenuItem=menu.findItem(R.id.next);
             saveMenuItem=menu.findItem(R.id.save);


            // Book_Show mode has no next button.
            if(screenTitle.equals("Book_Show"))
            {
                nextMenuItem.setVisible(false);
            }

            return true;
        }
       
        
        private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        	@Override
        	public void onSizeChanged(int w, int h) {
        			// View mode 1 and 4% margins on each side are reapplied after every size
        			// change.
        			curlView.setViewMode(1);
                	curlView.setMargins(0.04f, 0.04f, 0.04f, 0.04f);
        	}
        }

	
	@Override
	public void onDestroy()
	{
		 super.onDestroy();
		 
			if(screenTitle.equals("Book_Show")){
				
				// Each book whose name equals dirName gets the cleared ringtone path.
				for(int i=0;i<books.size();i++)
				{
					if(dirName.equals(books.get(i).getName()))
					{
						books.get(i).setOutpath_ringtone_book(Constant.bookRingtonePath);
					
				}
				
				
				}
				 // Stops and releases only when a path was given and playMusic produced a player.
				 if (ringtonePath != null && !ringtonePath.equals("") && mediaPlayer != null) {
		                mediaPlayer.stop();
		                mediaPlayer.release();
		        }
			
	
			}
			if(!(screenTitle.equals("Book_Show")))
            {
                handler.removeCallbacks(hideMenuRunnable);
            }
			// Covers a response that never arrived; if onReceive already removed the receiver,
			// this call does nothing.
			LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReceiver);
	}

	/**
	 * Keeps the current page across a configuration change; onCreate reads it back.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
		return curlView.getCurrentIndex();
	}

    public void updateMenuVisibility() {

        // Both the last index and one past it count as the end; with 5 pages, indexes 4 and 5 hide
        // next and, outside Book_Show, show save.
        if (curlView.getCurrentIndex() == pagePaths.length - 1 || curlView.getCurrentIndex() == pagePaths.length) {
           nextMenuItem.setVisible(false);
            if (screenTitle.equals("Book_Show"))
            {
                saveMenuItem.setVisible(false);
            }
            else
            {
                saveMenuItem.setVisible(true);
            }

        } else {
            nextMenuItem.setVisible(true);
            saveMenuItem.setVisible(false);
        }
        // Reposts itself through hideMenuRunnable, so once started the refresh repeats every
        // delayMillis until a removeCallbacks call cancels it.
        handler.postDelayed(hideMenuRunnable, delayMillis);

    }


    
 // plays the book's music in a loop

    public void playMusic(String ringtonePath) {
        mediaPlayer = MediaPlayer.create(this,Uri.parse(ringtonePath));
        // A file that is gone or can't be played gives no player, and the book opens silent.
        if (mediaPlayer == null) return;
        // Looping repeats playback; the completion listener also restarts the player if playback
        // ever ends.
        mediaPlayer.setLooping(true);
        mediaPlayer.setVolume(100,100);
        mediaPlayer.start();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.start();
            }
        });
    }


    
    @Override
    public void onPause() {
        super.onPause();
        // Music pauses with the screen and restarts in onResume, while curlView is paused in both
        // modes.
        if (screenTitle.equals("Book_Show") && ringtonePath != null && !ringtonePath.equals("") && mediaPlayer != null) {
            mediaPlayer.pause();
        }
        curlView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (screenTitle.equals("Book_Show")) {
        	if (ringtonePath != null && !ringtonePath.equals("") && mediaPlayer != null) {
                mediaPlayer.start();
              
            }
        }
        curlView.onResume();
    }
	
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			
			finish();

			break;

			

			
			
		case R.id.save:

            if (!(screenTitle.equals("Book_Show")))
            {
                handler.removeCallbacks(hideMenuRunnable);
            }

			// The preview receives the same page list.
			startActivity(new Intent(getApplicationContext(), Activity_BookPreview.class).putExtra("all_path", pagePaths));
		
			
			break;
			case R.id.next:
				// current is the index the view would move to.
				int current = curlView.getCurrentIndex() + 1;
				   // Reaching the last page swaps next for save before moving; with 5 pages at
				   // index 3, current 4 hides next, shows save outside Book_Show, and the view
				   // then moves to 4.
				   if (current == pagePaths.length - 1)
				   {
                       nextMenuItem.setVisible(false);
				        if (screenTitle.equals("Book_Show"))
				        {
				            saveMenuItem.setVisible(false);
				        }
				        else
				        {
				            saveMenuItem.setVisible(true);
				        }
				    }

				// From the last page current equals the length, so the view stays put and only the
				// buttons are set.
				if(current < pagePaths.length)
				{
					curlView.setCurrentIndex(curlView.getCurrentIndex() + 1);
				
				}
				else
				{
                    nextMenuItem.setVisible(false);
				    if (screenTitle.equals("Book_Show"))
				    {
				        saveMenuItem.setVisible(false);
				    }
				    else
				    {
				        saveMenuItem.setVisible(true);
				    }
				}
				
				break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	 /**
	  * Calls updateMenuVisibility, which posts this runnable again.
	  */
	 private Runnable hideMenuRunnable = new Runnable() {

	        @Override
	        public void run() {
	            updateMenuVisibility();
	        }
	    };



}
