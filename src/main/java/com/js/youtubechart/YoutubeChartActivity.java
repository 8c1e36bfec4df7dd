/*
 * Shows a daily video chart in a WebView, with Search, Bookmark and History tabs. A search builds
 * a chart URL from the picked date and record count. FetchTask then calls
 * DomFeedParser.generatePage off the UI thread and passes the HTML to displayFetchResult. That
 * HTML is shown with loadDataWithBaseURL and written to a cache file on external storage, which
 * LoadLastHTML reads back at startup, on refresh and when the browser reaches about:blank.
 * Bookmarks and history are rows of the platform browser bookmark provider, told apart by the
 * BOOKMARK column. Banner reloads and full-screen offers are driven by timers, lifecycle callbacks
 * and timestamps kept in SharedPreferences.
 */
package com.js.youtubechart;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Browser;
import android.text.ClipboardManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.adnotify.PushNotification;
import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.airpush.android.Airpush;
import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.AdRequest;
import com.millennialmedia.android.MMAdView;
import com.pad.android.xappad.AdController;
import com.senddroid.SendDroid;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerView;
import com.smaato.soma.ErrorCode;
import com.smaato.soma.ReceivedBannerInterface;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One object acts as click listener for every button, gesture listener for the activity-wide
 * detector and ad listener for the BannerView, so onClick and onReceiveAd branch on which view or
 * result they were given.
 */
public class YoutubeChartActivity extends BaseActivity implements AdWhirlLayout.AdWhirlInterface, Runnable,
		View.OnClickListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
		AdListenerInterface {

	/**
	 * Managed dialog id: the list of saved results, built in onCreateDialog from mFileList.
	 */
	private static final int DIALOG_LOAD_FILE = 1000;
	/**
	 * Managed dialog id: the Load, Delete or Do Nothing choice for the entry stored in
	 * mChosenFile.
	 */
	private static final int DIALOG_LOAD_DELETE = 2000;
	/**
	 * Folder under external storage shared by mPath, createFolder, loadFile and deleteFile; all
	 * saved pages, the cached last page and captured images go here.
	 */
	private static String FOLDER = "youtubechart";
	private static String APPLICATION_ID = "YOUR_APPLICATION_ID";

	public static String timeFilter;
	public static String countryFilter;
	public static String feedFilter;
	/**
	 * Appended by saveHTML to saved results and matched by loadFileList with contains, not
	 * endsWith.
	 */
	private static final String FTYPE = ".youtube";
	/**
	 * Cache file written after each successful fetch; its name has no ".youtube" substring, so
	 * loadFileList keeps it out of the saved-results list.
	 */
	private static final String LASTFILE = "youtubechart.last";
	/**
	 * Receives every touch through dispatchTouchEvent, but all of this activity's gesture
	 * callbacks return false, so it never consumes an event.
	 */
	private GestureDetector detector;
	private LinearLayout linearLayout;
	public static final int REQUEST_FEED = 1;
	/**
	 * Banner and header heights in pixels, filled by getAdPixel from dp values.
	 */
	float headerpx;
	float adwhirlpx;
	float admobpx;
	Cursor curBookmark;
	Cursor curHistory;
	BookmarkCursorAdapter aaBookmark;
	BookmarkCursorAdapter aaHistory;
	ScrollView host;
	RelativeLayout mainLayout;
	private LayoutInflater mInflater;
	ListView listBookmark;
	ListView listHistory;
	EditText bookmarkSearch;
	EditText historySearch;
	/**
	 * One-shot timer; Timer runs its task on a background thread, so the task only posts
	 * Timer_Tick to the UI thread through TimerMethod.
	 */
	private Timer scantimer;
	/**
	 * Restores the saved record-count radio button and re-reads the saved-results folder; both
	 * touch views or UI state, hence the UI-thread hop.
	 */
	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			updateUIFromPreferences();
			loadFileList();
		}
	};
	/**
	 * Repeating timer created in onStart and cancelled in onPause and onDestroy; a cancelled Timer
	 * cannot be rescheduled, so onStart always builds a new one.
	 */
	private Timer adstimer;
	/**
	 * Each tick asks the banners that are currently GONE for a fresh ad and advances the top
	 * ViewFlipper by one child.
	 */
	private Runnable AdsTimer_Tick = new Runnable() {
		public void run() {
			if (adView.getVisibility() == View.GONE) {
				adView.loadNextAd();
			}
			if (mBanner.getVisibility() == View.GONE) {
				requestSOMA();
			}
			try{
				// vf is bound in onStart, and any flipper exception is swallowed so one tick's
				// failure does not stop the timer.
				if (vf != null) {
					vf.showNext();
				}
			}catch (Exception ex){
			}
		}
	};

	String description;
	String currentTitle;
	/**
	 * URL under the last touch in the WebView, taken from the hit-test extra;
	 * MyGestureDetector.showVideo reads it to decide whether a tap landed on a video thumbnail.
	 */
	String touchURL = "";
	TabHost tabhost;
	RadioGroup rGroup;
	ImageButton searchButton;
	TextView textviewWebView;
	ImageButton imgWebView;
	LinearLayout instructionLayout;
	TextView instructionText;
	ViewFlipper vf;
	ViewFlipper vf2;
	/**
	 * First-visit flags for the Bookmark and History tabs, cleared by the tab listener after the
	 * first load; bookmarkRefresh and historyRefresh are separate gates inside loadBookmark and
	 * loadHistory.
	 */
	boolean refreshBookmark;
	boolean refreshHistory;
	/**
	 * Ad category for the BannerView: saved in onSaveInstanceState, restored in onCreate, stepped
	 * by changeAdsActionType and applied by setAdsActionType.
	 */
	private BaseActivity.Action mAction;
	/**
	 * Names found by loadFileList; onCreateDialog lists them and saveHTML counts them against its
	 * limit.
	 */
	private String[] mFileList;
	/**
	 * File collapses the doubled separators, so this names the same folder as mainfolder.
	 */
	private File mPath = new File(Environment.getExternalStorageDirectory() + "//" + FOLDER + "//");
	/**
	 * Entry picked in the file-list dialog; it must outlive that dialog because the Load/Delete
	 * dialog's listener reads it afterwards.
	 */
	private String mChosenFile;
	// Options menu item ids
	private static final int SEARCH_ID = 1;
	private static final int RESET_ID = 5;
	private static final int MORE_ID = 7;
	private static final int BROWSER_BACK_ID = 8;
	private static final int BROWSER_CAPTURE_ID = 9;
	private static final int BROWSER_ADD_ID = 14;
	private static final int REFRESH2_ID = 15;
	private static final int GALLERY_ID = 16;
	private static final int SAVE_ID = 19;
	private static final int LOAD_ID = 20;
	private static final int SWITCH_ID = 21;
	private static final int CLOSE_ID = 100;
	// Context menu item ids
	private static final int BOOKMARK_OPEN_ID = 10;
	private static final int BOOKMARK_CLOSE_ID = 11;
	private static final int BOOKMARK_COPY_ID = 12;
	private static final int BOOKMARK_DELETE_ID = 13;
	private static final int LOAD_RESULT_ID = 22;
	private static final int DELETE_RESULT_ID = 23;
	int size;
	int currentTopView;
	int currentBottomView;
	/**
	 * Row id and visit count of the page opened through loadWebPage, plus the URL read by copyURL
	 * and the open action; deleteBookmark builds its row URI from bookmarkID.
	 */
	String bookmarkID = "";
	int currentcount = 0;
	int totalcount = 0;
	String title = "";
	String bookmarkURL = "";
	String lastVisit = "";
	String visitCount = "";
	ImageButton imageButton;
	ImageButton youtubeButton;
	ImageButton imgBookmark;
	RelativeLayout layoutBookmark;
	RelativeLayout layoutWebView;
	Button mostRecentButton;
	Button mostPopularButton;
	Button mostSharedButton;
	Button mostViewedButton;
	Button topRatedButton;
	Button topFavoritesButton;
	int searchType = BROWSER_SEARCH_TYPE_GENERAL;
	// ADS
	int adwhirlCount = 0;
	int admobCount = 0;
	int historyPaddingBottom;
	int bookmarkPaddingBottom;
	Spinner searchTypeSpinner;
	Spinner timeSpinner;
	Spinner timeSpinner2;
	Spinner countrySpinner;
	ImageButton clearButton;
	ImageButton closeButton;
	TextView titleText;
	TextView urlText;
	private WebView wv;
	ProgressDialog pleaseWaitDialog;
	boolean bookmarkRefresh = true;
	boolean historyRefresh = true;
	BannerView mBanner;
	TextView lblDate;
	int selectedposition;
	private SearchAction mSearchAction;
	
	AppLovinSdk sdk;
	private AppLovinAdView   adView;
	AdWhirlLayout adWhirlLayout;

	/**
	 * Video title scraped from watch-page HTML by processHTML; addBookmark uses it, with a
	 * "Youtube:" prefix, as the bookmark title.
	 */
	String youtubeTitle;

	SharedPreferences prefs;
	AdController myController;
	Airpush airpush;
	String useragent;
	String additionalParams;
	int screenWidth;
	int screenHeight;
	boolean wifiEnable;
	/**
	 * HTML currently displayed, set from a fetch result, a loaded file or the JavaScript callback;
	 * saveHTML writes exactly this text.
	 */
	String sourceHTML;
	/**
	 * Last URL the WebView started or finished, ignoring about:blank; both launchVideo methods
	 * take the video id from it.
	 */
	String lastEnteredURL;
	long lastClick;
	boolean isAdmob;
	/**
	 * Set when the changelog is shown at this launch; onResume and onBackPressed then skip every
	 * offer for the life of this activity instance.
	 */
	boolean firstFlag = false;
	public String mainfolder;
	/**
	 * Replaced by a fresh instance in search, because an AsyncTask can be executed only once.
	 */
	FetchTask fetchTask=new FetchTask();
	
	AdRequest request;
	AdService appbrainads;
	private static MMAdView interAdView;
	private GestureDetector mDetector;
	
	/**
	 * Does nothing when the dialog was never created or is already hidden, so onPostExecute can
	 * call it without checks.
	 */
	private void closeWaitDialog() {
		if (pleaseWaitDialog != null && pleaseWaitDialog.isShowing()) {
			pleaseWaitDialog.dismiss();
		}		
	}

	/**
	 * Builds the progress dialog on first use and reuses that instance for later fetches.
	 */
	private void showWaitDialog() {

		if (pleaseWaitDialog == null) {
			pleaseWaitDialog = new ProgressDialog(this);
			pleaseWaitDialog.setTitle("Please Wait");
			pleaseWaitDialog.setMessage("Retrieving Youtube Mustic Chart... ");
			pleaseWaitDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
		}
		pleaseWaitDialog.show();		
	}

	/**
	 * Label shows myCalendar as abbreviated weekday, two-digit day, full month name and four-digit
	 * year.
	 */
	private void updateLabel() {
		lblDate.setText(fmtDateDisplay.format(myCalendar.getTime()));
	}

	/**
	 * The display format uses the default locale; the value format pins Locale.US so the yyyyMMdd
	 * digits sent in the chart URL stay ASCII whatever the device language.
	 */
	SimpleDateFormat fmtDateDisplay = new SimpleDateFormat("E dd MMMM yyyy");
	SimpleDateFormat fmtDateValue = new SimpleDateFormat("yyyyMMdd", Locale.US);
	/**
	 * Holds the chart date; the picker, the label, resetUI and both search paths all read or write
	 * this one instance.
	 */
	Calendar myCalendar = Calendar.getInstance();

	/**
	 * DatePicker months are zero-based like Calendar.MONTH, so the values are copied without
	 * adjustment.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

			myCalendar.set(Calendar.YEAR, year);
			myCalendar.set(Calendar.MONTH, monthOfYear);
			myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			updateLabel();
		}
	};
		
	/**
	 * Both offer buttons get the same randomly chosen image; a second draw from nextInt(2) shows
	 * the first button on 1 and the second on 0, so exactly one is visible.
	 */
	private void initDownload() {
		Integer[] imageIds = { R.drawable.offer1, R.drawable.offer2, R.drawable.offer3,
				R.drawable.offer4, R.drawable.offer5 };
		Random randInt = new Random();
		int position = randInt.nextInt(imageIds.length);

		ImageButton downloadButton = (ImageButton) findViewById(R.id.download_button);
		downloadButton.setImageResource(imageIds[position]);
		downloadButton.setOnClickListener(this);

		ImageButton downloadButton2 = (ImageButton) findViewById(R.id.download_button2);
		downloadButton2.setImageResource(imageIds[position]);
		downloadButton2.setOnClickListener(this);

		Random randAds = new Random();
		int ads = randAds.nextInt(2);
		if (ads == 1) {
			downloadButton.setVisibility(View.VISIBLE);
			downloadButton2.setVisibility(View.GONE);
		} else {
			downloadButton2.setVisibility(View.VISIBLE);
			downloadButton.setVisibility(View.GONE);
		}

	}

	/**
	 * Finds the banner and registers the listener only on the first call, so repeated calls from
	 * onStart, onResume, the ads timer and onReceiveAd do not stack listeners.
	 */
	private void requestSOMA() {
		
		if (mBanner == null) {
			mBanner = (BannerView) findViewById(R.id.bannerView);
			mBanner.getAdSettings().setAdspaceId(0);
			mBanner.getAdSettings().setPublisherId(0);
			mBanner.addAdListener(this);
		}
		// These settings are reapplied on every call because onPause turns auto reload off.
		mBanner.setLocationUpdateEnabled(true);
		mBanner.setAutoReloadFrequency(30); // Set auto reload frequency to 30
													// seconds.
		mBanner.setAutoReloadEnabled(true); // Enable auto reload
		// Applies the type chosen by mAction before the request, so a type changed in onReceiveAd
		// takes effect on this load.
		setAdsActionType();
		mBanner.asyncLoadNewBanner();
	}
	
	/**
	 * Creates the banner-size ad view and adds it to the ad_home container; a failed load
	 * immediately requests another ad, so the view keeps retrying until one arrives.
	 */
	private void initAppLovin() {
		sdk = AppLovinSdk.getInstance( this );		
		adView = new AppLovinAdView(sdk, AppLovinAdSize.BANNER, this);
		adView.setAdLoadListener(new AppLovinAdLoadListener() {
			@Override
			public void failedToReceiveAd(int errorCode) {				
				adView.loadNextAd();
			}
			
			@Override
			public void adReceived(AppLovinAd newAd) {
			}
		});

		LinearLayout adHome = (LinearLayout) findViewById(R.id.ad_home);
		adHome.addView(adView);
	    	    
	}
		
	/**
	 * Lists the saved results (names containing .youtube) and subfolders of the app folder
	 **/

	private void loadFileList() {
		// A missing folder yields an empty array instead of keeping the previous listing.
		if (mPath.exists()) {
			FilenameFilter filter = new FilenameFilter() {
				@Override
				public boolean accept(File dir, String filename) {
					File sel = new File(dir, filename);
					// Subfolders pass the filter too, so they appear in the load dialog and count
					// toward saveHTML's limit; any name with ".youtube" anywhere in it also
					// matches.
					return filename.contains(FTYPE) || sel.isDirectory();
				}
			};
			mFileList = mPath.list(filter);
		} else {		
			mFileList = new String[0];
		}
	}

	/**
	 * Reloads the page cached by saveLastHTML; if the folder or file does not exist nothing is
	 * shown and no message appears.
	 */
	private void LoadLastHTML() {		
		if (mPath.exists()) {
			File last = new File(mPath, LASTFILE);			
			if (last.exists()) {
				loadFile(LASTFILE);
			}			
		}
	}

	private void clearTotal() {
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			// Keeps the ad-type rotation across activity recreation; onCreate reads the same
			// "action" key back.
			outState.putSerializable("action", mAction);
		} catch (Exception e) {
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Stops the repeating ad timer and banner auto reload while in the background; the try
			// block also absorbs a null mBanner.
			if (adstimer != null)
				adstimer.cancel();
			mBanner.setAutoReloadEnabled(false);
			System.gc();
		} catch (Exception e) {
		}
	}
	
	@Override
	public void onDestroy() {
		try {
			// Cancels both timers so no pending task posts to a destroyed activity.
			if (adstimer != null)
				adstimer.cancel();
			if (scantimer != null)
				scantimer.cancel();
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Registered as window.HTMLOUT; onPageFinished injects a script that calls processHTML. The
	 * platform calls such methods on a background thread, not the UI thread.
	 */
	class MyJavaScriptInterface {

		@JavascriptInterface
		public void processHTML(String html, String temp,String url) {
			Log.v("HTML", html);		
			// A null page becomes an empty string so the trim and indexOf calls below cannot
			// throw.
			if (html == null){
				html = "";
			}
			sourceHTML=html;
			// A blank page at a non-YouTube address puts the cached chart back in place.
			if (!url.contains("youtube.com") && html.trim().equals("")) {
				LoadLastHTML();
			} else if (url.contains("youtube.com") && url.contains("watch?")) {
				youtubeTitle = "";
				// All three markers are the same length as the "dm" one, so adding its length
				// lands right after whichever marker matched. Example: "<div
				// class=\"dm\"><div>Song</div>" gives sub "Song</div>...", found2 is 4, and the
				// title becomes "Song".
				int found = html.indexOf("<div class=\"dm\"><div>");				
				if (found != -1) {					
					String sub = html.substring(found + ("<div class=\"dm\"><div>").length());
					int found2 = sub.indexOf("</div>");
					if (found2 != -1) {
						sub = sub.substring(0, found2);
					}
					youtubeTitle = sub;
				}
				if (!youtubeTitle.equals("")){
					found = html.indexOf("<div class=\"km\"><div>");						
				}
				if (found != -1) {					
					String sub = html.substring(found + ("<div class=\"dm\"><div>").length());
					int found2 = sub.indexOf("</div>");
					if (found2 != -1) {
						sub = sub.substring(0, found2);
					}
					youtubeTitle = sub;
				}
				if (!youtubeTitle.equals("")){
					found = html.indexOf("<div class=\"bt\"><div>");						
				}
				if (found != -1) {					
					String sub = html.substring(found + ("<div class=\"dm\"><div>").length());
					int found2 = sub.indexOf("</div>");
					if (found2 != -1) {
						sub = sub.substring(0, found2);
					}
					youtubeTitle = sub;
				}

			}
		}
	}

	/**
	 * JavaScript must be on for the HTMLOUT callback; DOM storage, the app cache in the app's
	 * cache directory and overview mode support mobile page layout.
	 */
	private void initWebView() {

		wv = (WebView) findViewById(R.id.browser);

		WebSettings websettings = wv.getSettings();
		websettings.setDomStorageEnabled(true);
		// 8 * 1024 * 1024 = 8,388,608 bytes for the app cache.
		websettings.setAppCacheMaxSize(8 * 1024 * 1024);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		websettings.setAppCachePath(appCachePath);
		websettings.setAllowFileAccess(true);
		websettings.setAppCacheEnabled(true);
		websettings.setJavaScriptEnabled(true);
		websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Registered before any page loads so the script injected in onPageFinished finds
		// window.HTMLOUT.
		wv.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");
		websettings.setSupportZoom(true);
		websettings.setBuiltInZoomControls(true);
		websettings.setLightTouchEnabled(true);
		websettings.setSavePassword(true);
		websettings.setSaveFormData(true);
		websettings.setPluginsEnabled(true);
		websettings.setUseWideViewPort(true);
		websettings.setLoadWithOverviewMode(true);

		wv.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Recording the URL on both start and finish keeps lastEnteredURL on the final
				// address after redirects.
				setCurrentURL(url);

				// Watch pages show the instruction bar with the launch button; on any other page
				// it is hidden.
				if (url.contains("youtube.com") && url.contains("watch?")) {
					instructionLayout.setVisibility(View.VISIBLE);
				} else {
					if (url.contains("gdata.youtube.com")) {
						// Wraps the html element's innerHTML in html tags and passes document.URL
						// as the third argument, matching processHTML(html, temp, url).
						view.loadUrl("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>','',document.URL);");
					}
					instructionLayout.setVisibility(View.GONE);
				}

				// Set again after every finished page. For an image hit the extra holds the image
				// URL; only the two thumbnail hosts are sent to mDetector, and returning false
				// otherwise lets the WebView scroll and click normally. A null extra throws inside
				// the try and also returns false.
				wv.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent e) {
						try {
							WebView.HitTestResult hr = ((WebView) v).getHitTestResult();
							touchURL = hr.getExtra();
							if (touchURL.startsWith("http://i.ytimg.com/vi/")){
								return mDetector.onTouchEvent(e);
							}
							if (touchURL.startsWith("http://s.ytimg.com/yt/")){
								return mDetector.onTouchEvent(e);
							}
						}catch (Exception ex){
						}
						return false;
					}
				});
			}

			// Skips about:blank so a blank navigation cannot overwrite the last real address.
			public void setCurrentURL(String url) {
				if (!url.equalsIgnoreCase("about:blank")) {
					lastEnteredURL = url;
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				setCurrentURL(url);
				setTitle("Loading... " + url);
				// Reaching about:blank stops that load and shows the cached chart instead.
				if (url.equals("about:blank") ) {
					wv.stopLoading();
					LoadLastHTML();
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

			@Override
			public void onLoadResource(WebView view, String url) {
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean handled = true;
				if (url.contains("market://")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
				} else if (url.contains("youtube://")) {
					String videoID = url.replace("youtube://", "");
					Uri uri = Uri.parse("vnd.youtube:" + videoID);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.putExtra("VIDEO_ID", videoID);
					startActivity(intent);
				} else {
					handled = false;
				}
				return handled;
			}
		});

		wv.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
					long contentLength) {
			}
		});
		// Returning true from each JavaScript dialog hook tells the WebView the dialog is handled.
		// Every exit path must call confirm or cancel on the result, or the page script stays
		// blocked.
		wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				// Not cancelable, so OK, which confirms, is the only way out.
				new AlertDialog.Builder(YoutubeChartActivity.this).setTitle(R.string.title_dialog_alert).setMessage(message)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						}).setCancelable(false).create().show();

				return true;
			};

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				new AlertDialog.Builder(YoutubeChartActivity.this).setTitle(R.string.title_dialog_confirm)
						.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								result.cancel();
							}
						}).create().show();

				return true;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {

				final View v = LayoutInflater.from(YoutubeChartActivity.this).inflate(R.layout.javascript_prompt_dialog, null);
				((TextView) v.findViewById(R.id.prompt_message_text)).setText(message);
				((EditText) v.findViewById(R.id.prompt_input_field)).setText(defaultValue);

				new AlertDialog.Builder(YoutubeChartActivity.this).setTitle(R.string.title_dialog_prompt)
						.setView(v)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								String value = ((EditText) v.findViewById(R.id.prompt_input_field)).getText().toString();
								result.confirm(value);
							}
						}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								result.cancel();
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								result.cancel();
							}
						}).show();
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				updateProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				// currentTitle keeps the page title after setTitle replaces the window title.
				setTitle(title);
				currentTitle = title;
				super.onReceivedTitle(view, title);
			}
		});
	}

	/**
	 * WebView reports 0 to 100, while the window progress feature runs from 0 to 10000, so 50
	 * becomes 5000.
	 */
	public void updateProgress(int val) {
		getWindow().setFeatureInt(Window.FEATURE_PROGRESS, val * 100);
	}

	public WebView getWebView() {
		return wv;
	}

	/**
	 * Both short overloads pass "0" as bookmark id and visit count.
	 */
	public void loadWebPage(String targetURL) {
		loadWebPage(targetURL, "0", "0", false);
	}

	public void loadWebPage(String targetURL, String _bookmarkID, String _visitCount) {
		loadWebPage(targetURL, _bookmarkID, _visitCount, false);
	}
	
	/**
	 * Keeps the WebView and the search layout in opposite visibility, whichever is showing now.
	 */
	public void switchView(){
		if (getWebView().getVisibility() == View.VISIBLE){
			getWebView().setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
		}else{
			getWebView().setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only SEARCH_VIEW and WEB_VIEW change anything; other values leave both views as they are.
	 */
	public void showView(int view){
		if (view == SEARCH_VIEW){
			getWebView().setVisibility(View.GONE);
			mainLayout.setVisibility(View.VISIBLE);
		}
		if (view == WEB_VIEW){
			getWebView().setVisibility(View.VISIBLE);
			mainLayout.setVisibility(View.GONE);
		}		
	}

	/**
	 * A null URL is ignored. The WebView is made visible before loading, and the id and visit
	 * count are stored for the bookmark context-menu actions.
	 */
	public void loadWebPage(String targetURL, String _bookmarkID, String _visitCount, boolean _updateThumbnail) {
		if (targetURL != null) {
			try {
				getWebView().setVisibility(View.VISIBLE);
				mainLayout.setVisibility(View.GONE);
				getWebView().loadUrl(targetURL);
				bookmarkID = _bookmarkID;
				visitCount = _visitCount;

			} catch (Exception ex) {
				showMsg(ex.getMessage(), true);
			}
		}
	}

	private void showMoolah() {		
		PushNotification notif = new PushNotification(this, "YOUR_PUSH_NOTIFICATION_KEY");		
		notif.startNotifications();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Custom-title windows must request the feature before setContentView and set the title
		// layout after it; the platform throws if the request comes later.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.youtubechart_layout);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		linearLayout = (LinearLayout) findViewById(R.id.mainLayout);
		initWebView();
		prefs = getSharedPreferences(SEARCH_PREFERENCE, MODE_PRIVATE);

		// TEXT is the starting ad category when no saved state is present.
		mAction = BaseActivity.Action.TEXT;
		if (savedInstanceState != null) {
			mAction = (BaseActivity.Action) savedInstanceState.getSerializable("action");
		}
		myController = new AdController(this, "YOUR_ADCONTROLLER_ID");
		myController.setAsynchTask(true);
		myController.loadNotification();

		initAppLovin();
		
		AppBrain.init(this);
		appbrainads = AppBrain.getAds();
		showMoolah();
		airpush = new Airpush(this);
		airpush.startPushNotification(false);
		new SendDroid(this, "YOUR_SENDDROID_APP_ID", this.getPackageName(), false);

		linearLayout = (LinearLayout) findViewById(R.id.mainLayout);
		refreshBookmark = true;
		refreshHistory = true;
		// detector watches every touch in the activity; mDetector gets only touches on thumbnail
		// images, forwarded by the WebView touch listener.
		detector = new GestureDetector(this, this);
		mDetector = new GestureDetector(this, new MyGestureDetector());

		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		layoutBookmark = (RelativeLayout) findViewById(R.id.layoutBookmark);
		imgBookmark = (ImageButton) findViewById(R.id.imgBookmark);

		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listBookmark = (ListView) findViewById(R.id.ListView_Bookmark);
		listHistory = (ListView) findViewById(R.id.ListView_History);

		bookmarkSearch = (EditText) findViewById(R.id.bookmark_search);
		historySearch = (EditText) findViewById(R.id.history_search);

		instructionText = (TextView) findViewById(R.id.instruction_text);
		instructionLayout = (LinearLayout) findViewById(R.id.instruction_layout);
		layoutWebView = (RelativeLayout) findViewById(R.id.webviewLayout);
		textviewWebView = (TextView) findViewById(R.id.textView);
		imgWebView = (ImageButton) findViewById(R.id.click_image);
		imgWebView.setOnClickListener(this);

		Button bookmarkButton = (Button) findViewById(R.id.bookmark_button);
		bookmarkButton.setOnClickListener(this);

		Button historyButton = (Button) findViewById(R.id.history_button);
		historyButton.setOnClickListener(this);

		Button bookmarkClearButton = (Button) findViewById(R.id.bookmark_clear_button);
		bookmarkClearButton.setOnClickListener(this);

		Button historyClearButton = (Button) findViewById(R.id.history_clear_button);
		historyClearButton.setOnClickListener(this);

		ImageButton loadButton = (ImageButton) findViewById(R.id.load_button);
		loadButton.setOnClickListener(this);

		ImageButton saveButton = (ImageButton) findViewById(R.id.save_button);
		saveButton.setOnClickListener(this);

		ImageButton nextButton = (ImageButton) findViewById(R.id.next_button);
		nextButton.setOnClickListener(this);

		ImageButton searchButton2 = (ImageButton) findViewById(R.id.top_search_button);
		searchButton2.setOnClickListener(this);
		ImageButton backButton2 = (ImageButton) findViewById(R.id.top_back_button);
		backButton2.setOnClickListener(this);
		ImageButton nextButton2 = (ImageButton) findViewById(R.id.top_next_button);
		nextButton2.setOnClickListener(this);
		ImageButton refreshButton2 = (ImageButton) findViewById(R.id.top_refresh_button);
		refreshButton2.setOnClickListener(this);
		ImageButton addbookmarkButton2 = (ImageButton) findViewById(R.id.top_addbookmark_button);
		addbookmarkButton2.setOnClickListener(this);
		ImageButton bookmarkButton2 = (ImageButton) findViewById(R.id.top_bookmark_button);
		bookmarkButton2.setOnClickListener(this);
		ImageButton shareButton2 = (ImageButton) findViewById(R.id.top_share_button);
		shareButton2.setOnClickListener(this);
		
		ImageButton captureButton2 = (ImageButton) findViewById(R.id.top_capture_button);
		captureButton2.setOnClickListener(this);
		ImageButton galleryButton2 = (ImageButton) findViewById(R.id.top_gallery_button);
		galleryButton2.setOnClickListener(this);
		
		ImageButton resetButton2 = (ImageButton) findViewById(R.id.reset_button);
		resetButton2.setOnClickListener(this);

		youtubeButton = (ImageButton) findViewById(R.id.launch_button);
		youtubeButton.setOnClickListener(this);

		lblDate = (TextView) findViewById(R.id.lblDate);
		Button btnDate = (Button) findViewById(R.id.btnDate);
		btnDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the picker at the date already held in myCalendar.
				new DatePickerDialog(YoutubeChartActivity.this, dateSetListener, myCalendar.get(Calendar.YEAR), myCalendar
						.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});

		updateLabel();

		rGroup = (RadioGroup) findViewById(R.id.radiogroup);

		tabhost = (TabHost) findViewById(R.id.TabHost1);
		// setup() is required before addTab when the TabHost is not hosted by a TabActivity.
		tabhost.setup();

		TabHost.TabSpec ts1 = tabhost.newTabSpec(TAB_SEARCH);
		ts1.setIndicator(getResources().getString(R.string.tab_search), getResources().getDrawable(R.drawable.icon));
		ts1.setContent(R.id.searchContent);
		tabhost.addTab(ts1);

		TabHost.TabSpec ts2 = tabhost.newTabSpec(TAB_BOOKMARK);
		ts2.setIndicator(getResources().getString(R.string.tab_bookmark), getResources().getDrawable(R.drawable.bookmark));
		ts2.setContent(R.id.bookmarkContent);
		tabhost.addTab(ts2);

		TabHost.TabSpec ts3 = tabhost.newTabSpec(TAB_HISTORY);
		ts3.setIndicator(getResources().getString(R.string.tab_history), getResources().getDrawable(R.drawable.history));
		ts3.setContent(R.id.historyContent);
		tabhost.addTab(ts3);

		tabhost.setCurrentTabByTag(TAB_SEARCH);

		// Bookmark and history lists are queried the first time their tab is opened, not at
		// startup.
		tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				if (TAB_BOOKMARK.equals(tabId) && refreshBookmark){
					loadBookmark(null);
					refreshBookmark = false;
				}
				if (TAB_HISTORY.equals(tabId) && refreshHistory){
					loadHistory(null);
					refreshHistory = false;
				}
			}
		});

		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);

		// One-shot delayed run of Timer_Tick to restore the radio selection and file list; onStart
		// replaces this timer.
		scantimer = new Timer();
		scantimer.schedule(new TimerTask() {
			@Override
			public void run() {
				TimerMethod();
			}
		}, WAIT_DURATION_MILLI_SECOND);

		instructionText = (TextView) findViewById(R.id.instruction_text);

		// 1000 * 60 * 5 = 300,000 ms, five minutes before the ad configuration is fetched again.
		AdWhirlManager.setConfigExpireTimeout(1000 * 60 * 5);
		adWhirlLayout = (AdWhirlLayout) findViewById(R.id.adwhirl_layout);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		AdWhirlTargeting.setGender(AdWhirlTargeting.Gender.MALE);
		String[] keywords = new String[] { "mobile", "game", "apps", "android", "ads", "iphone" };
		AdWhirlTargeting.setKeywordSet(new HashSet<String>(Arrays.asList(keywords)));
		AdWhirlTargeting.setTestMode(false);
		// Banner limits are 320x50 dp converted to pixels; at density 1.5 that is 480x75.
		int width = 320;
		int height = 50;
		final float scale = getResources().getDisplayMetrics().density;
		width = (int) (width * scale);
		height = (int) (height * scale);

		adWhirlLayout.setAdWhirlInterface(this);
		adWhirlLayout.setMaxWidth(width);
		adWhirlLayout.setMaxHeight(height);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

		LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
		layout.setMinimumHeight(height);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);

		createFolder();
		initDownload();

		// On the first launch of a new version the changelog is shown and firstFlag suppresses
		// offers; otherwise offers start only with a connected network.
		if (checkChangeLog()) {
			firstFlag=true;
			displayChangeLog();
		} else {
			if (checkNetworkConnection()){
				startAds();
			}
		}
		//LOAD LAST HTML
		LoadLastHTML();

	}
	
	/**
	 * Offers 2, 3 and 4 are tried in that order and only the first eligible one is shown; its
	 * timestamp is saved before it is displayed.
	 */
	private void startAds(){
		if (isOffer2()){
			saveOffer(PREF_LAST_OFFER2, 2);
			showOffer();
		}else if (isOffer3()){
			saveOffer(PREF_LAST_OFFER3, 3);
			showAds();
		}else if (isOffer4()){
			saveOffer(PREF_LAST_OFFER4, 4);
			appbrainads.maybeShowInterstitial(this);
		}
	}

	/**
	 * Records three things: this offer's own time for its expiry, a shared time read by
	 * isShareOffer as the gap between any two offers, and the offer number so the same offer is
	 * not chosen next. Write failures are ignored.
	 */
	private void saveOffer(String lastOfferKey, int displayAds){
		try{
			long now = new Date().getTime();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(lastOfferKey, now);
			editor.putLong(PREF_SHARE_OFFER, now);
			editor.putInt(PREF_LAST_DISPLAY_ADS, displayAds);
			editor.commit();
		}catch(Exception ex){
		}
	}
	
	private void showAds(){
		airpush.startAppWall();
	}
	
	
	private long getLastOffer(){
		return prefs.getLong(PREF_LAST_OFFER, 0);
	}
	
	private long getLastOffer3(){
		return prefs.getLong(PREF_LAST_OFFER3, 0);
	}

	private void showOffer() {
		appbrainads.showOfferWall(this);		
		LoadLastHTML();
	}
	
	/**
	 * Eligible when offer 1 was not the last one shown and the shared gap has passed, and either
	 * it has never been shown or EXPIRED_DURATION_HOUR hours have passed since. Exactly reaching
	 * the expiry counts, since compareTo >= 0.
	 */
	private boolean isOffer(){
		
		boolean result=false;
		if (getLastDisplayAds() != 1){
			long lastOffer = getLastOffer();
			if (lastOffer == 0){
				if (isShareOffer()){
					result=true;
				}
			}else{
				Date dt = new Date(lastOffer);
				Calendar cal = Calendar.getInstance();
				Date curdt = cal.getTime();
				cal.setTime(dt);
				cal.add(Calendar.HOUR,EXPIRED_DURATION_HOUR);
				Date expdt = cal.getTime();
				if (curdt.compareTo(expdt) >= 0){
					if (isShareOffer()){
						result=true;
					}				
				}
			}
		}
		return result;
	}
	/**
	 * Same eligibility rule as isOffer, keyed by offer 3's timestamp and expiry hours.
	 */
	private boolean isOffer3(){
		
		boolean result=false;
		if (getLastDisplayAds() != 3){
			long lastOffer = getLastOffer3();
			if (lastOffer == 0){
				if (isShareOffer()){
					result=true;
				}
			}else{
				Date dt = new Date(lastOffer);
				Calendar cal = Calendar.getInstance();
				Date curdt = cal.getTime();
				cal.setTime(dt);
				cal.add(Calendar.HOUR,EXPIRED_DURATION_HOUR3);
				Date expdt = cal.getTime();
				if (curdt.compareTo(expdt) >= 0){
					if (isShareOffer()){
						result=true;
					}				
				}
			}
		}
		return result;
	}
	
	private long getLastOffer4(){
		return prefs.getLong(PREF_LAST_OFFER4, 0);
	}
	
	/**
	 * Same eligibility rule, for offer 4.
	 */
	private boolean isOffer4(){
		
		boolean result=false;
		if (getLastDisplayAds() != 4){
			long lastOffer = getLastOffer4();
			if (lastOffer == 0){
				if (isShareOffer()){
					result=true;
				}
			}else{
				Date dt = new Date(lastOffer);
				Calendar cal = Calendar.getInstance();
				Date curdt = cal.getTime();
				cal.setTime(dt);
				cal.add(Calendar.HOUR,EXPIRED_DURATION_HOUR4);
				Date expdt = cal.getTime();
				if (curdt.compareTo(expdt) >= 0){
					if (isShareOffer()){
						result=true;
					}				
				}
			}
		}
		return result;
	}
	
	private long getLastOffer5(){
		return prefs.getLong(PREF_LAST_OFFER5, 0);
	}
	
	
	/**
	 * Same eligibility rule, for offer 5.
	 */
	private boolean isOffer5(){
		
		boolean result=false;
		if (getLastDisplayAds() != 5){
			long lastOffer = getLastOffer5();
			if (lastOffer == 0){
				if (isShareOffer()){
					result=true;
				}
			}else{
				Date dt = new Date(lastOffer);
				Calendar cal = Calendar.getInstance();
				Date curdt = cal.getTime();
				cal.setTime(dt);
				cal.add(Calendar.HOUR,EXPIRED_DURATION_HOUR5);
				Date expdt = cal.getTime();
				if (curdt.compareTo(expdt) >= 0){
					if (isShareOffer()){
						result=true;
					}				
				}
			}
		}
		return result;
	}
	
	
	/**
	 * Called on the ads timer thread; the tick touches views, so it is posted to the UI thread.
	 */
	private void AdsTimerMethod() {
		this.runOnUiThread(AdsTimer_Tick);
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestSOMA();
		adView.loadNextAd();
		setAdsActionType();
		// After the changelog launch, firstFlag keeps offers away on every resume of this
		// instance.
		if (!firstFlag && checkNetworkConnection()){
			startAds();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		requestSOMA();
		
		adView.loadNextAd();
		// The flippers are bound here, before the ads timer below starts, so the tick normally
		// finds vf set.
		vf = (ViewFlipper) findViewById(R.id.vfTopBanner);
		vf2 = (ViewFlipper) findViewById(R.id.vfBottomBanner);
		currentTopView = 0;
		currentBottomView = 0;
		// The previous one-shot timer is cancelled so only one restore is pending at a time.
		if (scantimer != null)
			scantimer.cancel();
		scantimer = new Timer();
		scantimer.schedule(new TimerTask() {
			@Override
			public void run() {
				TimerMethod();
			}
		}, WAIT_DURATION_MILLI_SECOND);
		// First tick after ADS_WAIT_MILLI_SECOND, then every ADS_SCHEDULE_MILLI_SECOND, until
		// onPause or onDestroy cancels it.
		adstimer = new Timer();
		adstimer.schedule(new TimerTask() {
			@Override
			public void run() {
				AdsTimerMethod();
			}
		}, ADS_WAIT_MILLI_SECOND, ADS_SCHEDULE_MILLI_SECOND);
		
		
	}

	private void TimerMethod() {
		this.runOnUiThread(Timer_Tick);
	}

	private static Hashtable<String, String> createMetaData() {
		return new Hashtable<String, String>();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, SEARCH_ID, 0, R.string.menu_search).setIcon(android.R.drawable.ic_menu_rotate);
		menu.add(0, REFRESH2_ID, 0, R.string.menu_reload).setIcon(R.drawable.refresh_button);
		menu.add(0, SWITCH_ID, 0, R.string.menu_switch).setIcon(android.R.drawable.stat_notify_sync_noanim);
		menu.add(0, MORE_ID, 0, R.string.menu_more_program).setIcon(android.R.drawable.star_big_on);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Reload shows only while the WebView is visible and Search only while it is hidden; Switch is
	 * always shown.
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem menu_search = menu.findItem(SEARCH_ID);
		MenuItem menu_reload = menu.findItem(REFRESH2_ID);
		MenuItem menu_switch = menu.findItem(SWITCH_ID);
		
		if (getWebView().getVisibility() == View.VISIBLE) {
			
			menu_reload.setVisible(true);
			menu_search.setVisible(false);
			menu_switch.setVisible(true);
		} else {
			menu_reload.setVisible(false);
			menu_search.setVisible(true);
			menu_switch.setVisible(true);
			
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		// The superclass result is ignored; this method's own return value decides.
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case BROWSER_ADD_ID:
			addBookmark();
			break;
		case BROWSER_CAPTURE_ID:
			captureScreen();
			break;
		case GALLERY_ID:
			new GalleryDialog(this, R.style.Dialog_Fullscreen).show();
			break;
		case BROWSER_BACK_ID:
			goBack();
			break;
		case SEARCH_ID:
			String currentTag = tabhost.getCurrentTabTag();
			if (currentTag.equalsIgnoreCase(TAB_SEARCH)) {
				savePreferences();

				int selectedId = rGroup.getCheckedRadioButtonId();
				// Radio choice becomes a record cap: 25, 50 or 100; "all" and an unmatched id both
				// give 0, passed on as MaxRecord.
				int maxrecord = 0;
				switch (selectedId) {
				case R.id.radio25:
					maxrecord=25;
					break;
				case R.id.radio50:
					maxrecord=50;
					break;
				case R.id.radio100:
					maxrecord=100;
					break;
				case R.id.radioall:
					maxrecord=0;
					break;
				default:
					break;
				}
				// Two renderings of the same date: yyyyMMdd for the URL and the display form for
				// the page title.
				String selectedDate  = fmtDateValue.format(myCalendar.getTime());
				String selectedDisplayDate = fmtDateDisplay.format(myCalendar.getTime());				
				search(selectedDisplayDate,selectedDate,maxrecord);
			}
			if (currentTag.equalsIgnoreCase(TAB_YOUTUBE)) {
				savePreferences2();
				searchYoutube();
			}
			if (currentTag.equalsIgnoreCase(TAB_BOOKMARK)) {
				bookmarkRefresh = true;
				String searchString = bookmarkSearch.getText().toString();
				if (searchString.trim().length() > 0) {
					loadBookmark(searchString);
				} else {
					loadBookmark(null);
				}
			}
			if (currentTag.equalsIgnoreCase(TAB_HISTORY)) {
				historyRefresh = true;
				String searchString = historySearch.getText().toString();
				if (searchString.trim().length() > 0) {
					loadHistory(searchString);
				} else {
					loadHistory(null);
				}
			}
			break;

		case RESET_ID:
			currentTag = tabhost.getCurrentTabTag();
			if (currentTag.equalsIgnoreCase(TAB_SEARCH)){
				resetUI();		
			}
			if (currentTag.equalsIgnoreCase(TAB_YOUTUBE)){
				resetUI2();		
			}
			if (currentTag.equalsIgnoreCase(TAB_BOOKMARK)){
				bookmarkRefresh = true;
				bookmarkSearch.setText("");
				loadBookmark(null);
			}
			if (currentTag.equalsIgnoreCase(TAB_HISTORY)){
				historyRefresh = true;
				historySearch.setText("");
				loadHistory(null);
			}
			break;

		case REFRESH2_ID:
			LoadLastHTML();
			break;			
		case MORE_ID:
			new AdsSwitcherDialog(YoutubeChartActivity.this,R.style.Dialog_Fullscreen,true).show();
			break;
		case SAVE_ID:
			new SaveDialog(this).show();
			loadFileList();
			break;
		case LOAD_ID:
			// Managed dialogs are cached by the activity, so the old instance is removed to make
			// onCreateDialog rebuild it from the fresh list.
			removeDialog(DIALOG_LOAD_FILE);
			loadFileList();
			showDialog(DIALOG_LOAD_FILE);
			break;
		case SWITCH_ID:
			switchView();			
			break;
		case CLOSE_ID:
			try {
				finish();
			} catch (Exception e) {
			}
			break;
		// Unknown ids return false so the platform can try other handlers.
		default:
			result = false;
			break;
		}

		return result;
	}

	/**
	 * Refused once the folder listing has more than five entries. Otherwise the name is the title,
	 * an underscore and a yyyyMMdd_HHmmss stamp plus ".youtube"; a blank title gives the stamp
	 * alone.
	 */
	public void saveHTML(String title) {
		if (mFileList.length > 5) {
			showMsg("Maximum serach results \n Please delete existing");
		} else {			
			try {
				String filename = "";
				if (title.trim().equals("")){
					filename = getDateTimeStamp();
				}else{
					filename = title+"_"+getDateTimeStamp();
				}
				File file = new File(mainfolder, filename + FTYPE);
				FileWriter writer = new FileWriter(file);
				writer.append(sourceHTML);
				writer.flush();
				writer.close();
				showMsg("file saved [" + file.toString() + "]", true);
			} catch (IOException e) {
				showMsg("Error-"+e.getMessage());
			}
		}
	}
	
	/**
	 * Overwrites the cache on every call; a failed write is ignored and leaves the previous file
	 * as it was.
	 */
	private void saveLastHTML(String html) {
		try {
			File file = new File(mainfolder, LASTFILE);
			FileWriter writer = new FileWriter(file);
			writer.append(html);
			writer.flush();
			writer.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Saves the WebView's drawing cache as a PNG thumbnail. The PNG quality argument has no effect
	 * because PNG is lossless. BOOKMARK "1" puts the row in the bookmark list rather than history.
	 */
	public void addBookmark() {
		ContentValues values = new ContentValues();
		View webContent = wv;
		webContent.setDrawingCacheEnabled(true);
		Bitmap bitmap = webContent.getDrawingCache();
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
			values.put("thumbnail", output.toByteArray());
			output.close();
			String url = wv.getUrl();
			// Watch pages take the scraped title with a "Youtube:" prefix; other pages use the
			// WebView title.
			if (url.contains("youtube.com") && url.contains("watch?")) {
				values.put(Browser.BookmarkColumns.TITLE, "Youtube:" + youtubeTitle);
			} else {
				values.put(Browser.BookmarkColumns.TITLE, wv.getTitle());
			}
			values.put(Browser.BookmarkColumns.URL, url);
			values.put(Browser.BookmarkColumns.DATE, System.currentTimeMillis());
			values.put(Browser.BookmarkColumns.CREATED, System.currentTimeMillis());
			values.put(Browser.BookmarkColumns.BOOKMARK, "1");
			values.put("folder", "0");
			values.put(Browser.BookmarkColumns.VISITS, 1);
			getContentResolver().insert(Browser.BOOKMARKS_URI, values);
			showMsg("Bookmark saved!");
		} catch (Exception ex) {
			showMsg("ERROR:" + ex.getMessage());
		}
	}

	protected void savePreferences2(){
	}

	private void searchYoutube(){
	}
	
	private void resetUI2(){
	}
	
	
	/**
	 * mkdirs also creates missing parent folders. mainfolder keeps a trailing slash and is the
	 * base for save and capture.
	 */
	private void createFolder(){
		try{
			String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
			mainfolder = extStorageDirectory + "/"+FOLDER+"/";
			File folder = new File(mainfolder);
			folder.mkdirs();		
		}catch (Exception ex){
		}
	}
	
	/**
	 * Writes the WebView image as JPEG at quality 85 and sends a media scan so galleries see it.
	 * It then shows a preview scaled to the screen width over the hidden WebView; tapping the
	 * preview calls stopCaptureAnimation.
	 */
	private void captureScreen() {
		try {
			
			adWhirlLayout.setVisibility(View.GONE);
			
			View webContent = wv;
			webContent.setDrawingCacheEnabled(true);
			Bitmap bitmap = webContent.getDrawingCache();			
			
			getScreenWidthHeight();							
			
			String filename = "youtube_" + getDateTimeStamp();
						
			File file = new File(mainfolder, filename + ".jpg");
			OutputStream fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
			fOut.flush();
			fOut.close();
			scanFile(file);
			

			textviewWebView.setText("Image [" + file.getAbsolutePath() + "] saved. Click Image to continue");
			imgWebView.setImageBitmap(getResizedBitmap(bitmap, screenWidth));
			startCaptureAnimation();
			adWhirlLayout.setVisibility(View.VISIBLE);
		} catch (Exception ex) {
			showMsg(ex.getMessage());
		}

	}

	/**
	 * Stamp of 15 characters that sorts in time order, used in saved-result and capture file
	 * names.
	 */
	public String getDateTimeStamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date dt = new Date(System.currentTimeMillis());
		return sdf.format(dt);
	}
	
	public void scanFile(File downloadedFile){
		Uri contentUri = Uri.fromFile(downloadedFile);
	    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	    mediaScanIntent.setData(contentUri);
	    sendBroadcast(mediaScanIntent);
	}

	/**
	 * Leaves the browser: stops loading, returns to the search layout and restores the app name as
	 * the title.
	 */
	private void goBack() {
		getWebView().stopLoading();
		getWebView().setVisibility(View.GONE);
		instructionLayout.setVisibility(View.GONE);
		mainLayout.setVisibility(View.VISIBLE);
		setTitle(getResources().getString(R.string.app_name));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case DIALOG_LOAD_FILE:
			builder.setTitle("Choose saved result");
			// Without a file list the dialog shows only its title.
			if (mFileList == null) {
				return builder.create();
			}
			builder.setItems(mFileList, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Stored before opening the second dialog because its listener runs later and
					// reads this field.
					mChosenFile = mFileList[which];
					showDialog(DIALOG_LOAD_DELETE);
				}
			});
			break;
		case DIALOG_LOAD_DELETE:
			
				final CharSequence[] items = {"Load","Delete","Do Nothing"};

				builder.setTitle("Choose action");
				builder.setItems(items, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				        // The choice is matched by label; "Do Nothing" matches neither branch and
				        // just closes.
				        if (items[item].equals("Load")){
				        	loadFile(mChosenFile);
				        }else if (items[item].equals("Delete")){
				        	deleteFile(mChosenFile);
				        	loadFileList();
				        }
				    }
				});
			
			break;
		}
		// show() both creates and displays the dialog; the activity keeps the returned instance
		// for removeDialog.
		return builder.show();
	}

	/**
	 * Lines are rejoined with '\n', so every line, the last included, ends with a newline. On a
	 * read error a toast appears and the view and sourceHTML stay unchanged. FAKE_URL is the base
	 * used to resolve relative links.
	 */
	public void loadFile(String filename) {

		File sdcard = new File(Environment.getExternalStorageDirectory() + "/"+FOLDER+"/");
	    File file = new File(sdcard,filename);
	    
	    StringBuilder text = new StringBuilder();
	    try {
	        BufferedReader br = new BufferedReader(new FileReader(file));
	        String line;
	        while ((line = br.readLine()) != null) {
	            text.append(line);
	            text.append('\n');
	        }
	        br.close();
	    }
	    catch (IOException e) {
	    	showMsg("Error:" + e.getMessage());
	        return;
	    }
	    sourceHTML = text.toString();
	    getWebView().loadDataWithBaseURL(FAKE_URL, sourceHTML, "text/html", "UTF-8",  "");
	    showView(WEB_VIEW);	    
	    
	}
	

	private int getLastDisplayAds(){
		return prefs.getInt(PREF_LAST_DISPLAY_ADS, 0);
	}
	
	/**
	 * Overrides Context.deleteFile, which works on app-private storage, so the dialog's Delete
	 * acts on the external folder instead.
	 */
	@Override
	public boolean deleteFile(String filename) {
		File sdcard = new File(Environment.getExternalStorageDirectory() + "/"+FOLDER+"/");
		File file = new File(sdcard,filename);
		boolean result = false;
		try {
			file.delete();
			result = true;
		} catch (Exception e) {
			showMsg("Error:" + e.getMessage());
		}
		return result;
	}

	/**
	 * Reads line by line, ending each with '\n', and closes both the wrapper and the original
	 * stream.
	 */
	private String inputStreamToString(InputStream is) throws IOException {
		String line = "";
		StringBuffer sBuffer = new StringBuffer();
		DataInputStream dataIO = new DataInputStream(is);
		while ((line = dataIO.readLine()) != null) {
			sBuffer.append(line + "\n");
		}
		dataIO.close();
		is.close();
		return sBuffer.toString();
	}

	/**
	 * Compares the installed versionCode with the last one stored and stores the new value at
	 * once. Example: stored 3, installed 4 returns true and stores 4; the next launch returns
	 * false.
	 */
	private boolean checkChangeLog() {
		boolean result = false;
		PackageInfo packageInfo;
		try {
			packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			int versionCode = packageInfo.versionCode;
			SharedPreferences settings = getSharedPreferences(SEARCH_PREFERENCE, MODE_PRIVATE);
			int viewedChangelogVersion = settings.getInt(KEY_CHANGELOG_VERSION_VIEWED, 0);
			if (viewedChangelogVersion < versionCode) {
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt(KEY_CHANGELOG_VERSION_VIEWED, versionCode);
				editor.commit();
				result = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return result;
	}

	private void displayChangeLog() {

		String strFile = "";
		// The changelog comes from a raw resource; a read failure leaves an empty message in the
		// dialog.
		InputStream iFile = getResources().openRawResource(R.raw.changelog_eng);
		try {
			strFile = inputStreamToString(iFile);
		} catch (Exception e1) {
		}
		new AlertDialog.Builder(YoutubeChartActivity.this).setTitle("Changelog").setIcon(android.R.drawable.ic_menu_info_details)
				.setMessage(strFile).setNegativeButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	private void showMsg(String message) {
		showMsg(message, false);
	}

	private void showMsg(String message, boolean lengthLong) {
		Toast msg;
		if (lengthLong) {
			msg = Toast.makeText(YoutubeChartActivity.this, message, Toast.LENGTH_LONG);
		} else {
			msg = Toast.makeText(YoutubeChartActivity.this, message, Toast.LENGTH_SHORT);
		}
		// Centers the toast; its default offsets are halved.
		msg.setGravity(Gravity.CENTER, (msg.getXOffset() / 2), (msg.getYOffset() / 2));
		msg.show();
	}

	public void adWhirlGeneric() {
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void run() {
	}

	@Override
	public void onClick(View v) {

		// The offer buttons are checked before the switch; their ids have no case there.
		if (v.getId() == R.id.download_button) {
			showAds();
		}

		if (v.getId() == R.id.download_button2) {
			showAds();
		}

		int id = v.getId();

		switch (id) {
		case R.id.history_button:
			
			historyRefresh = true;
			String searchString = historySearch.getText().toString();
			if (searchString.trim().length() > 0) {
				loadHistory(searchString);
			} else {
				loadHistory(null);
			}
			break;

		case R.id.bookmark_button:
			bookmarkRefresh = true;
			searchString = bookmarkSearch.getText().toString();
			if (searchString.trim().length() > 0) {
				loadBookmark(searchString);
			} else {
				loadBookmark(null);
			}
			break;
			
		case R.id.save_button:			
			new SaveDialog(this).show();
			loadFileList();
			break;
		case R.id.reset_button:		
			String currentTag = tabhost.getCurrentTabTag();
			if (currentTag.equalsIgnoreCase(TAB_SEARCH)){
				resetUI();		
			}
			if (currentTag.equalsIgnoreCase(TAB_YOUTUBE)){
				resetUI2();		
			}
			if (currentTag.equalsIgnoreCase(TAB_BOOKMARK)){
				bookmarkRefresh = true;
				bookmarkSearch.setText("");
				loadBookmark(null);
			}
			if (currentTag.equalsIgnoreCase(TAB_HISTORY)){
				historyRefresh = true;
				historySearch.setText("");
				loadHistory(null);
			}
			break;
		case R.id.load_button:
			removeDialog(DIALOG_LOAD_FILE);
			loadFileList();
			showDialog(DIALOG_LOAD_FILE);
			break;
		case R.id.top_back_button:
			navigateBack();
			break;
		case R.id.top_next_button:
			navigateForward();
			break;
		case R.id.top_refresh_button:
			LoadLastHTML();
			break;
		case R.id.top_capture_button:			
			captureScreen();
			break;
		case R.id.top_gallery_button:				
			new GalleryDialog(this, R.style.Dialog_Fullscreen).show();
			break;
		case R.id.top_addbookmark_button:
			// Bookmarks are limited to URLs containing "youtube"; return skips the checks after
			// the switch.
			if (wv.getUrl().indexOf("youtube") == -1){
				showMsg("Can add only youtube bookmark");
				return;
			}
			new CommentDialog(this).show();
			break;
		case R.id.top_bookmark_button:
			new BookmarkGridDialog(this, R.style.Dialog_Fullscreen).show();
			break;
		case R.id.top_share_button:
			share();
			break;
		case R.id.launch_button:
			launchVideo();
			break;
		case R.id.click_image:
			stopCaptureAnimation();
			break;
		case R.id.bookmark_clear_button:
			bookmarkSearch.setText("");
			break;
		case R.id.history_clear_button:
			historySearch.setText("");
			break;
		case R.id.next_button:			
			switchView();		
			break;
		case R.id.top_search_button:
			goBack();
			break;
		}

		// These views are matched by reference, not by id in the switch; the search button repeats
		// the menu search path.
		if (v == imageButton) {
			v.showContextMenu();
		}
		if (v == searchButton) {
			
			savePreferences();

			int selectedId = rGroup.getCheckedRadioButtonId();
			int maxrecord = 0;
			switch (selectedId) {
			case R.id.radio25:
				maxrecord=25;
				break;
			case R.id.radio50:
				maxrecord=50;
				break;
			case R.id.radio100:
				maxrecord=100;
				break;
			case R.id.radioall:
				maxrecord=0;
				break;
			default:
				break;
			}
			String selectedDate  = fmtDateValue.format(myCalendar.getTime());
			String selectedDisplayDate = fmtDateDisplay.format(myCalendar.getTime());				
			search(selectedDisplayDate,selectedDate,maxrecord);
		}

	}

	private void navigateBack() {
		if (wv.canGoBack()) {
			wv.goBack();
		} else {
			showMsg("Page cannot navigate back!");
		}
	}

	private void navigateForward() {
		if (wv.canGoForward()) {
			wv.goForward();
		} else {
			showMsg("Page cannot navigate forward!");
		}
	}

	/**
	 * The row URI is the bookmarks URI plus the id. notifyChange lets observers of that URI, such
	 * as managed cursors, pick up the edit.
	 */
	public void updateBookmark(String bookmarkID, String title, String url) {
		ContentValues values = new ContentValues();
		if (url.contains("youtube.com") && url.contains("watch?")) {
			values.put(Browser.BookmarkColumns.TITLE, "Youtube:" + title);
		} else {
			values.put(Browser.BookmarkColumns.TITLE, title);
		}
		values.put(Browser.BookmarkColumns.DATE, System.currentTimeMillis());
		Uri uri = Uri.withAppendedPath(Browser.BOOKMARKS_URI, "" + bookmarkID);
		getContentResolver().update(uri, values, null, null);
		getContentResolver().notifyChange(Browser.BOOKMARKS_URI, null);
		showMsg("Bookmark updated");
	}

	public void share() {
		try {
			String url = wv.getUrl();
			if (url.indexOf("youtube") == -1){
				showMsg("Can share only youtube URL");
			}else{
				url = url.replace("m.youtube.com/#","youtube.com");
				description = " by YoutubeChart (Android)";				
			    Intent sharingIntent = new Intent(Intent.ACTION_SEND);  
			    sharingIntent.setType("text/plain");  
			    sharingIntent.putExtra(Intent.EXTRA_TEXT, url+description);			            
			    startActivity(Intent.createChooser(sharingIntent, "Share Youtube"));	
			}            
		} catch (Exception ex) {
			showMsg(ex.getMessage());
		}

	}

	public void launchVideo() {
		String url = lastEnteredURL;
		if (url.contains("youtube.com") && url.contains("watch?")) {
			Uri uriURL = Uri.parse(url);
			String videoID = uriURL.getQueryParameter("v");
			if (videoID == null) {
				int found = url.indexOf("v=");
				if (found != -1){
					String videoIDs = url.substring(found+2);
					int found2 = videoIDs.indexOf("&");
					if (found2 != -1){
						videoID = videoIDs.substring(0,found2);
					}else{
						videoID = videoIDs;
					}
				}
			}
			Uri uri = Uri.parse("vnd.youtube:" + videoID);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.putExtra("VIDEO_ID", videoID);
			startActivity(intent);
		}
	}
	
	/**
	 * True when any WIFI or MOBILE entry reports connected; any exception while reading network
	 * state counts as offline.
	 */
	private boolean checkNetworkConnection(){
		boolean result = false;
		boolean HaveConnectedWifi = false;
		boolean HaveConnectedMobile = false;
		try{
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				if (ni.getTypeName().equalsIgnoreCase("WIFI"))
					if (ni.isConnected())
						HaveConnectedWifi = true;
				if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected())
						HaveConnectedMobile = true;
			}
		}catch(Exception ex){			
		}
		if ((HaveConnectedWifi == true) || (HaveConnectedMobile == true)) {
			result = true;
		}
		return result;
	}
	
	
	
	/**
	 * The date goes in as the d parameter, for example CHART_URL + "?d=" + the yyyyMMdd string.
	 * switchView toggles, so a search started from the search layout shows the WebView while the
	 * fetch runs.
	 */
	private void search(String selecteddisplaydate, String selecteddate, int maxrecord){
		String url = CHART_URL + "?d=" + selecteddate ;
		fetchTask = new FetchTask();
		fetchTask.FetchType=REQUEST_FEED;
		fetchTask.Url = url;
		fetchTask.SelectedDate = selecteddate;
		fetchTask.SelectedDisplayDate = selecteddisplaydate;
		fetchTask.MaxRecord = maxrecord;
		fetchTask.execute();
		switchView();		
	}

	/**
	 * Stores the checked radio's resource id; updateUIFromPreferences looks it up again with
	 * findViewById.
	 */
	protected void savePreferences(){
		try {
			SharedPreferences.Editor editor = prefs.edit();
			int selectedId = rGroup.getCheckedRadioButtonId();
			editor.putInt(PREF_MAX_RECORD, selectedId);
			editor.commit();

		} catch (Exception ex) {
		}
	}

	/**
	 * Resets to today and a cap of 25 records.
	 */
	private void resetUI(){
		myCalendar.setTimeInMillis(System.currentTimeMillis());
		updateLabel();
		rGroup.check(R.id.radio25);
	}
	
	/**
	 * History rows have BOOKMARK '0'. The search text is trimmed and single quotes are doubled for
	 * the SQL literal, so rock 'n becomes rock ''n. "limit 50" is added to the sort clause to keep
	 * the 50 newest rows. The method does nothing unless historyRefresh is set, and it clears the
	 * flag.
	 */
	private void loadHistory(String searchString) {
		if (historyRefresh) {
			if (searchString == null) {
				curHistory = managedQuery(Browser.BOOKMARKS_URI, null, "BOOKMARK = '0'", null, "DATE DESC limit 50");
			} else {
				curHistory = managedQuery(Browser.BOOKMARKS_URI, null, "BOOKMARK = '0' AND (TITLE LIKE '%" + searchString.trim().replace("'", "''") + "%' OR URL LIKE '%"+ searchString.trim().replace("'", "''") + "%')", null, "DATE DESC limit 50");
			}
			startManagingCursor(curHistory);
			String from[] = { "title", "url", "date", "visits", "favicon", "thumbnail" };
			aaHistory = new BookmarkCursorAdapter(this, R.layout.history_item, curHistory, from, new int[] {
					R.id.bookmarkTitle, R.id.bookmarkURL, R.id.bookmarkLastVisit, R.id.bookmarkVisitCount });
			listHistory.setAdapter(aaHistory);
			historyRefresh = false;
		}
	}

	/**
	 * Same query shape as loadHistory, for rows with BOOKMARK '1', gated by bookmarkRefresh.
	 */
	private void loadBookmark(String searchString) {
		if (bookmarkRefresh) {
			if (searchString == null) {
				curBookmark = managedQuery(Browser.BOOKMARKS_URI, null, "BOOKMARK = '1'", null, "DATE DESC limit 50");
			} else {
				curBookmark = managedQuery(Browser.BOOKMARKS_URI, null, "BOOKMARK = '1' AND (TITLE LIKE '%" + searchString.trim().replace("'", "''") + "%' OR URL LIKE '%"+ searchString.trim().replace("'", "''") + "%')", null, "DATE DESC limit 50");
			}
			startManagingCursor(curBookmark);
			String from[] = { "title", "url", "date", "visits", "favicon", "thumbnail" };
			aaBookmark = new BookmarkCursorAdapter(this, R.layout.bookmark_item, curBookmark, from, new int[] {
					R.id.bookmarkTitle, R.id.bookmarkURL, R.id.bookmarkLastVisit, R.id.bookmarkVisitCount });
			listBookmark.setAdapter(aaBookmark);
			bookmarkRefresh = false;
		}
	}
	
	/**
	 * Scales both axes by newWidth / width, keeping the aspect ratio; a 480x800 image scaled to
	 * 320 wide becomes about 320x533.
	 */
	public Bitmap getResizedBitmap(Bitmap bitmap, int newWidth) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float scaleWidth = (float) newWidth / width;
		float scaleHeight = scaleWidth;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
	}
	
	private void startBookmarkAnimation(boolean bookmarkFlag) {
		layoutBookmark.setVisibility(View.VISIBLE);
		Animation spinin = AnimationUtils.loadAnimation(this, R.anim.custom_anim);
		imgBookmark.startAnimation(spinin);
	}

	/**
	 * Hides the WebView and instruction bar and animates the capture preview in.
	 */
	public void startCaptureAnimation() {
		getWebView().setVisibility(View.GONE);
		instructionLayout.setVisibility(View.GONE);
		layoutWebView.setVisibility(View.VISIBLE);
		Animation spinin = AnimationUtils.loadAnimation(this, R.anim.custom_anim);
		imgWebView.startAnimation(spinin);
	}

	/**
	 * Brings the WebView back and fades the preview out.
	 */
	private void stopCaptureAnimation() {
		getWebView().setVisibility(View.VISIBLE);
		Animation fadeout = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		layoutWebView.startAnimation(fadeout);
		layoutWebView.setVisibility(View.GONE);
	}

	private void stopBookmarkAnimation(boolean bookmarkFlag) {
		Animation fadeout = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		layoutBookmark.startAnimation(fadeout);
		layoutBookmark.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionevent) {
		// The detector's result is ignored, and normal dispatch always follows, so child views
		// still get every event.
		detector.onTouchEvent(motionevent);
		return super.dispatchTouchEvent(motionevent);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	

	/**
	 * dp to px by display density; at density 2, 50 dp is 100 px and 25 dp is 50 px.
	 */
	private void getAdPixel() {
		Resources r = getResources();
		headerpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());
		adwhirlpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());
		admobpx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, r.getDisplayMetrics());
	}

	/**
	 * Fills screenWidth and screenHeight, read right after by captureScreen and the bookmark
	 * preview.
	 */
	private void getScreenWidthHeight() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
	}

	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;

		// With the browser showing, back steps through WebView history and returns to the search
		// layout at about:blank or at the start of history. With the search layout showing, it
		// goes to onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mainLayout.getVisibility() == View.GONE){
				if (wv.getUrl().equals("about:blank")) {
					goBack();
				}else if (wv.canGoBack()) {
					wv.goBack();
				} else {
					goBack();
				}
			}else{
				onBackPressed();
			}		
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private long getLastOffer2(){
		return prefs.getLong(PREF_LAST_OFFER2, 0);
	}
	
	
	/**
	 * Same eligibility rule as isOffer, for offer 2.
	 */
	private boolean isOffer2(){
		
		boolean result=false;
		if (getLastDisplayAds() != 2){
			long lastOffer = getLastOffer2();
			if (lastOffer == 0){
				if (isShareOffer()){
					result=true;
				}
			}else{
				Date dt = new Date(lastOffer);
				Calendar cal = Calendar.getInstance();
				Date curdt = cal.getTime();
				cal.setTime(dt);
				cal.add(Calendar.HOUR,EXPIRED_DURATION_HOUR2);
				Date expdt = cal.getTime();
				if (curdt.compareTo(expdt) >= 0){
					if (isShareOffer()){
						result=true;
					}				
				}
			}
		}
		return result;
	}

	/**
	 * Never calls super, so the activity is not finished. It tries an interstitial first; if that
	 * call reports true, no other offer is tried and the task still goes to the back. If offer 1
	 * or 5 is shown instead, the task stays in front.
	 */
	@Override
	public void onBackPressed() {
			boolean airpushFlag=false;
			if (!firstFlag && checkNetworkConnection()){
				if (appbrainads.maybeShowInterstitial(this)){
					
				}else{
					if (isOffer()){
						try{
							SharedPreferences.Editor editor = prefs.edit();
							editor.putLong(PREF_LAST_OFFER, new Date().getTime());
							editor.putLong(PREF_SHARE_OFFER, new Date().getTime());
							editor.putInt(PREF_LAST_DISPLAY_ADS, 1);
							editor.commit();							
						}catch(Exception ex){			
						}
						airpush.startSmartWallAd();
						airpushFlag=true;
					}else if (isOffer5()){
						try{
							SharedPreferences.Editor editor = prefs.edit();
							editor.putLong(PREF_LAST_OFFER5, new Date().getTime());
							editor.putLong(PREF_SHARE_OFFER, new Date().getTime());
							editor.putInt(PREF_LAST_DISPLAY_ADS, 5);
							editor.commit();							
						}catch(Exception ex){					
						}
						AppLovinInterstitialAd.show(this);
						airpushFlag=true;
					}						
				}
			}	
			if (!airpushFlag){
				moveTaskToBack(true);
			}
	}
	
	
	private long getShareOffer(){
		return prefs.getLong(PREF_SHARE_OFFER, 0);
	}

	/**
	 * Shared gap between any two offers: true if none was ever recorded or at least
	 * GAP_DURATION_MINUTE minutes have passed since the last one.
	 */
	private boolean isShareOffer(){
		boolean result=true;
		long lastOffer = getShareOffer();
		if (lastOffer != 0){
			Date dt = new Date(lastOffer);
			Calendar cal = Calendar.getInstance();
			Date curdt = cal.getTime();
			cal.setTime(dt);
			cal.add(Calendar.MINUTE,GAP_DURATION_MINUTE);
			Date expdt = cal.getTime();
			if (curdt.compareTo(expdt) < 0){
				result=false;
			}				
		}
		return result;
	}
	
	private void updateUIFromPreferences() {
		// R.id.radio25 is the fallback when nothing has been stored.
		int radioID = prefs.getInt(PREF_MAX_RECORD, R.id.radio25);
		RadioButton rb=(RadioButton)findViewById(radioID);
		rb.setChecked(true);		
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Action");
		menu.add(0, LOAD_RESULT_ID, 0, R.string.menu_load_result);
		menu.add(0, DELETE_RESULT_ID, 0, R.string.menu_delete_result);
	}
	
	
	/**
	 * Value holder for one bookmark row: id, thumbnail, title, URL, last-visit text and visit
	 * count.
	 */
	private static class Bookmark {
		public String id;
		public String title = "";
		public String bookmarkURL = "";
		public String lastVisit = "";
		public String visitCount = "";
		public Bitmap bitmap;
		
		Bookmark(String id, Bitmap b, String title, String bookmarkURL, String lastVisit, String visitCount) {
			this.id = id;
			this.bitmap = b;
			this.title = title;
			this.bookmarkURL = bookmarkURL;
			this.lastVisit = lastVisit;
			this.visitCount = visitCount;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}
	}
	
	/**
	 * Deletes the row named by bookmarkID, hides its views and lowers totalcount; any failure is
	 * shown as a toast.
	 */
	private void deleteBookmark() {
		try {
			Uri uri = Uri.withAppendedPath(Browser.BOOKMARKS_URI, "" + bookmarkID);
			getContentResolver().delete(uri, null, null);
			getContentResolver().notifyChange(Browser.BOOKMARKS_URI, null);
			imageButton.setVisibility(View.GONE);
			titleText.setVisibility(View.GONE);
			urlText.setVisibility(View.GONE);
			totalcount--;
			showTotal();
		} catch (Exception ex) {
			showMsg(ex.getMessage());
		}
	}
	
	private void showTotal(){		
	}

	private void copyURL() {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(bookmarkURL);
		showMsg("URL copied to clipboard");
	}
	
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		super.onContextItemSelected(item);
		switch (item.getItemId()) {
		case BOOKMARK_OPEN_ID:
			loadWebPage(bookmarkURL, bookmarkID, visitCount);
			stopBookmarkAnimation(true);
			break;
		case BOOKMARK_CLOSE_ID:
			stopBookmarkAnimation(true);
			break;
		case BOOKMARK_COPY_ID:
			copyURL();
			break;
		case BOOKMARK_DELETE_ID:
			deleteBookmark();
			stopBookmarkAnimation(true);
			break;
		default:
			result = false;
			break;
		}
		return result;
	}
	
	/**
	 * Only the URL is passed on; the other parameters do not affect the result.
	 */
	private void browseInternet(String url, int browserSearchType, int activityCode, String rawkeywords, int searchTypeIndex, String fileType, String recentUpdate, String domain) {		
		loadWebPage(url);
	}
	
	
	/**
	 * ADS_SOMA shows the banner and raises it above its siblings; ADS_ADMOB hides it; other ids
	 * change nothing.
	 */
	private void showAds(int adsId){
		if (adsId == ADS_SOMA){
			mBanner.setVisibility(View.VISIBLE);	
			mBanner.bringToFront();
		}else if (adsId == ADS_ADMOB){
			mBanner.setVisibility(View.GONE);			
		}
	}
	
	
	/**
	 * On error the type is stepped forward, applied, then stepped back as a failure, and
	 * requestSOMA applies the final type. Traced: TEXT to PHONE to TEXT, PHONE to RICH_MEDIA to
	 * PHONE, RICH_MEDIA to RICH_MEDIA to PHONE, and the image and video types to PHONE to TEXT.
	 */
	@Override
	public void onReceiveAd(AdDownloaderInterface sender, ReceivedBannerInterface ad) {
		if (ad.getErrorCode() != ErrorCode.NO_ERROR) {
			changeAdsActionType(true);
			setAdsActionType();
			mBanner.setVisibility(View.GONE);
			changeAdsActionType(false);
			requestSOMA();			
		} else {
			mBanner.setVisibility(View.VISIBLE);
			changeAdsActionType(true);
		}
	}
	
	/**
	 * Text, all, video and rich-media types set only the ad type; the three image types also set a
	 * size.
	 */
	private void setAdsActionType() {
		if (mAction == BaseActivity.Action.PHONE) {
			mBanner.getAdSettings().setAdType(AdType.ALL);
		} else if (mAction == BaseActivity.Action.TEXT) {
			mBanner.getAdSettings().setAdType(AdType.TEXT);
		} else if (mAction == BaseActivity.Action.MEDRECT) {
			mBanner.getAdSettings().setAdType(AdType.IMAGE);
			mBanner.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);
		} else if (mAction == BaseActivity.Action.LEADER) {
			mBanner.getAdSettings().setAdType(AdType.IMAGE);
			mBanner.getAdSettings().setAdDimension(AdDimension.LEADERBOARD);
		} else if (mAction == BaseActivity.Action.SKY) {
			mBanner.getAdSettings().setAdType(AdType.IMAGE);
			mBanner.getAdSettings().setAdDimension(AdDimension.SKYSCRAPER);
		} else if (mAction == BaseActivity.Action.VIDEO) {
			mBanner.getAdSettings().setAdType(AdType.VIDEO);
		} else if (mAction == BaseActivity.Action.RICH_MEDIA) {
			mBanner.getAdSettings().setAdType(AdType.RICHMEDIA);
		}
	}
	
	/**
	 * Success moves TEXT to PHONE to RICH_MEDIA, which stays put, and sends any other type to
	 * PHONE. Failure moves RICH_MEDIA to PHONE and PHONE to TEXT, and sends any other type to
	 * PHONE.
	 */
	private void changeAdsActionType(boolean success){
		if (success){
			if (mAction == BaseActivity.Action.TEXT) {				
				mAction = BaseActivity.Action.PHONE;
			} else if (mAction == BaseActivity.Action.PHONE) {
				mAction = BaseActivity.Action.RICH_MEDIA;
			} else if (mAction == BaseActivity.Action.RICH_MEDIA) {
				mAction = BaseActivity.Action.RICH_MEDIA;
			} else {
				mAction = BaseActivity.Action.PHONE;
			}
		}else{
			if (mAction == BaseActivity.Action.RICH_MEDIA) {
				mAction = BaseActivity.Action.PHONE;
			}
			else if (mAction == BaseActivity.Action.PHONE) {
				mAction = BaseActivity.Action.TEXT;
			} else {
				mAction = BaseActivity.Action.PHONE;
			}
		}
	}
	
	
	/**
	 * The caller sets the public fields before execute. doInBackground runs off the UI thread and
	 * builds the page; onPreExecute and onPostExecute run on the UI thread around it to show and
	 * close the wait dialog.
	 */
	class FetchTask extends AsyncTask<Object, FetchResult,Object>{
		public int FetchType;
		public String SelectedDate;
		public String SelectedDisplayDate;
		public int MaxRecord;
		public String Url;
		public int LayoutIndex;
		String result;
		private boolean canceled = false;
		
		@Override
		protected Object doInBackground(Object... params) {			
			FetchResult fetchResult = new FetchResult();
			String title="Youtube Realtime Chart";
			if (FetchType == REQUEST_FEED){			
				// Only REQUEST_FEED builds a page; any other type returns a FetchResult with no
				// page set.
				result = DomFeedParser.generatePage(Url,title,2,MaxRecord,SelectedDate,SelectedDisplayDate);
				fetchResult.FetchRequest = FetchType;
				fetchResult.Page=result;			
			}
			return fetchResult;
		}
		
		/**
		 * Overloads AsyncTask.cancel(boolean) rather than overriding it; it only sets the canceled
		 * field.
		 */
		public void cancel() {
		      canceled = true;
		}
		
		@Override
		public void onProgressUpdate(FetchResult... value){
			
		}
		
		protected void onPreExecute () {
			showWaitDialog();
		}
		
		@Override
		protected void onPostExecute (Object result){
			closeWaitDialog();
			displayFetchResult((FetchResult)result);
		}
	}
	
	/**
	 * Carries the request type and generated page from the background thread to
	 * displayFetchResult.
	 */
	private class FetchResult{
		int FetchRequest;
		String Page;
		String Url;
	}

	

	/**
	 * A page is cached with saveLastHTML before display, so LoadLastHTML can restore it later. It
	 * is loaded with the same FAKE_URL base as loadFile.
	 */
	private void displayFetchResult(FetchResult... value) {		
		for(FetchResult result:value){
			if (result.FetchRequest == REQUEST_FEED){				
				String page = result.Page;
				if (page == ""){
					showMsg("Cannot dispaly Youtube Realtime Chart");
				}else{
					saveLastHTML(page);
					sourceHTML = page;
					wv.loadDataWithBaseURL(FAKE_URL, page, "text/html", "UTF-8",  "");
				}  
			}
		}
	}
	
	/**
	 * Receives only touches on thumbnail images; both a confirmed single tap and a double tap try
	 * to open the current video, and returning false leaves the event to the WebView.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTapEvent(MotionEvent e) {
			showVideo();
			return false;
		}
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			showVideo();
			return false;
		}
		
		/**
		 * Takes the id from the activity's lastEnteredURL, the page that was showing, with the
		 * same query-then-"v=" extraction as the activity's launchVideo.
		 */
		private void launchVideo() {
			String url = lastEnteredURL;
			if (url.contains("youtube.com") && url.contains("watch?")) {
				Uri uriURL = Uri.parse(url);
				String videoID = uriURL.getQueryParameter("v");
				if (videoID == null) {
					int found = url.indexOf("v=");
					if (found != -1){
						String videoIDs = url.substring(found+2);
						int found2 = videoIDs.indexOf("&");
						if (found2 != -1){
							videoID = videoIDs.substring(0,found2);
						}else{
							videoID = videoIDs;
						}
					}
				}
				Uri uri = Uri.parse("vnd.youtube:" + videoID);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.putExtra("VIDEO_ID", videoID);
				startActivity(intent);
			}			
		}
		
		/**
		 * Launches only for the two thumbnail host prefixes. Any exception, including no app to
		 * handle the vnd.youtube URI, is swallowed.
		 */
		private void showVideo(){			
			try{
				if (touchURL.startsWith("http://i.ytimg.com/vi/")){
					launchVideo();
				}
				if (touchURL.startsWith("http://s.ytimg.com/yt/")){
					launchVideo();
				}
			}catch (Exception e){
				
			}
		}
		
	}
	
	/**
	 * Binds rows in its own getView. isBookmark comes from the layout id and decides the fallback
	 * icon and which bookmark animation calls are made.
	 */
	public class BookmarkCursorAdapter extends SimpleCursorAdapter {
		private Cursor cursor;
		private Context context;
		private boolean isBookmark = false;
		
		public BookmarkCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
			super(context, layout, c, from, to);
			this.cursor = c;
			this.context = context;
			if (layout == R.layout.bookmark_item) {
				isBookmark = true;
			} else {
				isBookmark = false;
			}
		}

		public View getView(final int pos, View inView, ViewGroup parent) {
			View v = inView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.bookmark_item, null);
			}

			// The cursor is shared by all rows, so it is moved to this row before any column is
			// read.
			this.cursor.moveToPosition(pos);
			String bookmark = this.cursor.getString(this.cursor.getColumnIndex(Browser.BookmarkColumns.TITLE));
			String bookmarkURL = this.cursor.getString(this.cursor.getColumnIndex(Browser.BookmarkColumns.URL));
			String lastVisit = this.cursor.getString(this.cursor.getColumnIndex(Browser.BookmarkColumns.DATE));
			try {
				// The DATE column holds epoch milliseconds: 0 shows "Never", other values use
				// dd/MMM/yy HH:mm, and an unparsable value is left as the raw column text.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MMM/yy HH:mm");
				long lngLastVisit = Long.parseLong(lastVisit);
				if (lngLastVisit == 0){
					lastVisit = "Never";
				}else{
					Date dt = new Date(lngLastVisit);
					lastVisit = sdf.format(dt);
				}
				
			} catch (Exception ex) {
			}

			String visitCount = this.cursor.getString(this.cursor.getColumnIndex(Browser.BookmarkColumns.VISITS));
			byte[] favicon = this.cursor.getBlob(this.cursor.getColumnIndex("thumbnail"));

			ImageButton iconView = (ImageButton) v.findViewById(R.id.img);
			if (favicon != null) {
				// The URL is kept in the view's tag, so the click handler reads the URL of the row
				// the recycled view shows now.
				iconView.setTag(bookmarkURL);
				iconView.setImageBitmap(BitmapFactory.decodeByteArray(favicon, 0, favicon.length));
				iconView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ImageButton button = (ImageButton) v;
						final String url = button.getTag().toString();
						Button closeBookmark = (Button) findViewById(R.id.closeBookmark);
						Button goBookmark = (Button) findViewById(R.id.goBookmark);
						goBookmark.setVisibility(View.VISIBLE);
						closeBookmark.setVisibility(View.VISIBLE);

						goBookmark.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								stopBookmarkAnimation(isBookmark);
								loadWebPage(url);
							}
						});

						closeBookmark.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								stopBookmarkAnimation(isBookmark);
							}
						});

						// The tapped thumbnail is scaled to screen width in the overlay; Go, Close
						// and tapping the image each hide the overlay, and Go and the image also
						// open the URL.
						Bitmap srcBitmap = ((BitmapDrawable) button.getDrawable()).getBitmap();
						getScreenWidthHeight();
						imgBookmark.setImageBitmap(getResizedBitmap(srcBitmap, screenWidth));
						startBookmarkAnimation(isBookmark);
						imgBookmark.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								stopBookmarkAnimation(isBookmark);
								loadWebPage(url);
							}
						});
					}

				});
			} else {
				// Rows without a stored thumbnail get a fixed bookmark or history icon and no
				// click handler is attached here.
				iconView.setBackgroundDrawable(null);
				if (isBookmark) {
					iconView.setImageResource(R.drawable.bookmark);
				} else {
					iconView.setImageResource(R.drawable.history);
				}
			}
			TextView bookmarkTitle = ((TextView) v.findViewById(R.id.bookmarkTitle));
			bookmarkTitle.setText(bookmark);
			TextView bURL = ((TextView) v.findViewById(R.id.bookmarkURL));
			bURL.setText(bookmarkURL);
			// Tapping the URL text opens it in the WebView.
			bURL.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					TextView tv = (TextView) v;
					String URL = tv.getText().toString();
					loadWebPage(URL);
				}
			});

			TextView bLastVisit = ((TextView) v.findViewById(R.id.bookmarkLastVisit));
			bLastVisit.setText(lastVisit);
			TextView bVisitCount = ((TextView) v.findViewById(R.id.bookmarkVisitCount));
			bVisitCount.setText(visitCount);
			return (v);
		}

	}
}
