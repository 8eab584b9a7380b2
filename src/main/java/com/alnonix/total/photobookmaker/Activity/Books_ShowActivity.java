/*
 * Lists the saved books in a two-column grid and opens the tapped one in BookFullscreenActivity in
 * "Book_Show" mode. Books come from SharedPreference_Book; an empty list, or any exception while
 * building the adapter, shows the empty-text view instead. Before launching, the tap stores the
 * book and its per-page data in Data, which the fullscreen screen reads for its music and gallery
 * button. Leaving by back or the home button shows an interstitial ad when one has loaded and
 * finishes once it is closed.
 */
package com.alnonix.total.photobookmaker.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnonix.total.photobookmaker.Adapter.Adapter_Instabook;
import com.alnonix.total.photobookmaker.Data.Data;
import com.alnonix.total.photobookmaker.Data.create_book;
import com.alnonix.total.photobookmaker.R;
import com.alnonix.total.photobookmaker.Utils.Constant;
import com.alnonix.total.photobookmaker.Utils.SharedPreference_Book;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class Books_ShowActivity extends AppCompatActivity {
	
	// declaring recycler view reference
    RecyclerView recyclerView;
    Adapter_Instabook adapter;
    /**
     * Replaced in onCreate by the stored list.
     */
    ArrayList<create_book> bookList = new ArrayList<create_book>();
    
    /**
     * Working copies of the tapped book's page paths; the array form is what
     * BookFullscreenActivity reads with getStringArrayExtra.
     */
    ArrayList<String> selectedPathList;
    String[] selectedPaths;
    
    /**
     * Loaded once in onCreate; back and home show it only when isLoaded() is true.
     */
    private InterstitialAd interstitialAd;
    
    TextView emptyText;
    
    SharedPreference_Book bookPrefs = new SharedPreference_Book();
    
    @Override
    public void onBackPressed() {
    	
    	 // A loaded ad is shown, and the screen closes when the ad is dismissed or when the
    	 // listener reports a load failure.
    	 if (interstitialAd != null && interstitialAd.isLoaded()) {
             interstitialAd.show();
             interstitialAd.setAdListener(new AdListener() {
                 @Override
                 public void onAdClosed() {
                     super.onAdClosed();
                     Books_ShowActivity.this.finish();
                 }

                 @Override
                 public void onAdFailedToLoad(int errorCode) {
                     Books_ShowActivity.this.finish();
                 }
             });
         } else {

 			
                // When no ad is ready, a fresh one is requested and shown whenever it loads, but
                // the screen finishes right away without waiting.
                final InterstitialAd newAd = new InterstitialAd(this);
                newAd.setAdUnitId(getString(R.string.Admob_Intrestial));
                AdRequest adRequest = new AdRequest.Builder().build();
                newAd.loadAd(adRequest);

                newAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (newAd.isLoaded()) {
                            newAd.show();
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                    }

                });

            this.finish();
         }
        
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book__show);

		RelativeLayout rl = findViewById(R.id.rl);
		// Same gradient and bar colours as the fullscreen screen.
		int[] colors = { Constant.primaryColor, Color.parseColor("#00000000") };
		GradientDrawable gradient = new GradientDrawable(
				GradientDrawable.Orientation.BR_TL, colors);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			rl.setBackground(gradient);
		} else {
			rl.setBackgroundDrawable(gradient);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Constant.primaryDarkColor);

			getWindow( ).setNavigationBarColor(Constant.primaryDarkColor);
		}

		// ad code here 
				AdView mAdView = findViewById(R.id.adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				// Banner and interstitial requests start at once, so the interstitial can be ready
				// by the time the user leaves.
				mAdView.loadAd(adRequest);
				interstitialAd = new InterstitialAd(Books_ShowActivity.this);
				interstitialAd.setAdUnitId(getString(R.string.Admob_Intrestial));
				AdRequest adRequest_intrestial = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest_intrestial);
			
				
				
			
		Toolbar toolbar = findViewById(R.id.toolbar_top);
		setSupportActionBar(toolbar);
		TextView title = toolbar.findViewById(R.id.toolbar_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		title.setText("My Books");
		toolbar.setBackgroundDrawable(new ColorDrawable(Constant.primaryColor));
		Typeface typeface = Typeface.createFromAsset(getAssets(), "black1.otf");
		title.setTypeface(typeface);

		// finding empty_text_view references
        emptyText = findViewById(R.id.txt_book_empty);
		
		// finding recyclerView reference
        recyclerView = findViewById(R.id.recycler_view_list_book);
        
        // setting layout manager fot recycler view
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        
        // getting data from shared preferences into array list
        bookList = bookPrefs.getBooks(Books_ShowActivity.this);
        
       
        
        // setting bookData to adapter
        try
        {
        	// An empty list skips the adapter and shows the empty text.
        	if(bookList.size()>0)
        	{
        		// initializing adapter and setting on click listener
                adapter = new Adapter_Instabook("", this.getApplicationContext(), bookList, new Adapter_Instabook.OnItemClickListener() {
                    @Override
                    public void onItemClick(create_book selected_book, int index) {
                    	
                    	 // The path list is copied element by element into a String[] of the same
                    	 // size; three paths fill indexes 0 to 2.
                    	 selectedPathList=selected_book.getAll_path();
                    	 
                    	 selectedPaths=new String[selectedPathList.size()];
                    	 
                    	 for(int i=0;i<selected_book.getAll_path().size();i++)
                    	 {
                    		 selectedPaths[i]=selected_book.getAll_path().get(i);
                    	 }

                    	 // Set before startActivity because BookFullscreenActivity reads
                    	 // Data.getSelected_Book_Data() and Data.getmCreateBook() in its onCreate.
                    	 Data.setSelected_Book_Data(selected_book.getSelected_book_data());
                    	 Data.setmCreateBook(selected_book);

                       // dir_name is the book's name, which the fullscreen screen uses as its
                       // folder under appRoot/Book and to find this book again in onDestroy.
                       startActivity(new Intent(Books_ShowActivity.this,BookFullscreenActivity.class).putExtra("all_path",selectedPaths).putExtra("title", "Book_Show").putExtra("dir_name",selected_book.getName()));
                       

                        
                        
                    }

                    
                });

        // setting adapter to recycler view
                
        recyclerView.setAdapter(adapter);
        	}
        	
        	else
        	{
        		// showing empty text
        		
        		recyclerView.setVisibility(View.GONE);
        		emptyText.setVisibility(View.VISIBLE);
        	}
        }
        catch(Exception e)
        {
        	// Any failure while building the list falls back to the empty state.
        	recyclerView.setVisibility(View.GONE);
    		emptyText.setVisibility(View.VISIBLE);
        }
       	 
	}
	
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {

	        int id = item.getItemId();

	        // Home follows the same path as back when an ad is ready; otherwise it only finishes,
	        // with no new ad request.
	        if (id == android.R.id.home) {
	        	 if (interstitialAd != null && interstitialAd.isLoaded()) {
	                 interstitialAd.show();
	                 interstitialAd.setAdListener(new AdListener() {
	                     @Override
	                     public void onAdClosed() {
	                         super.onAdClosed();
	                         Books_ShowActivity.this.finish();
	                     }


	                     @Override
	                     public void onAdFailedToLoad(int errorCode) {
	                         Books_ShowActivity.this. finish();
	                     }
	                 });
	             } else {

	     			
	                     this.finish();
	             }

	        }


	        // Every item is reported as handled, including items other than home.
	        return true;
	    }
	

}
