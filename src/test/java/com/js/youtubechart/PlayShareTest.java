package com.js.youtubechart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PlayShareTest {

	static final String WATCH = "http://www.youtube.com/watch?v=abc123&feature=chart";

	/**
	 * Takes the next started intent off the shadow's queue, so each call checks a different start.
	 * The expected id goes both in the vnd.youtube: data and in the VIDEO_ID extra.
	 */
	private static void assertPlays(YoutubeChartActivity activity, String videoID) {
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("vnd.youtube:" + videoID, play.getDataString());
		assertEquals(videoID, play.getStringExtra("VIDEO_ID"));
	}

	@Test
	public void aWatchPageOffersToPlayItsVideoByButtonAndByThumbnailTap() {
		YoutubeChartActivity activity = Host.startAgain();
		WebView web = activity.getWebView();
		// Makes later page loads call the web view client's page callbacks, which is what shows or
		// hides the instruction bar.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		activity.loadWebPage(WATCH);
		// Runs the callbacks posted to the main looper, so the visibility reflects the finished
		// load.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.instruction_layout).getVisibility());
		activity.findViewById(R.id.launch_button).performClick();
		assertPlays(activity, "abc123");

		// A touch now hits a thumbnail image whose path holds the same id abc123.
		shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
				"http://i.ytimg.com/vi/abc123/default.jpg"));
		long now = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart at the same point form a tap. Idling the looper for a
		// second lets any delayed handling of that tap run.
		web.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertPlays(activity, "abc123");

		// A page outside YouTube hides the instruction bar again.
		activity.loadWebPage("http://example.com/");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.instruction_layout).getVisibility());
	}

	@Test
	public void youtubeAndMarketLinksOpenTheirApps() {
		YoutubeChartActivity activity = Host.startAgain();
		WebView web = activity.getWebView();
		// True means the activity handled the link by starting an app. False for the http link
		// lets the web view load it.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "youtube://xyz"));
		assertPlays(activity, "xyz");
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=a.b"));
		assertEquals("market://details?id=a.b", shadowOf(activity).getNextStartedActivity().getDataString());
		assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://example.com/"));
	}

	@Test
	public void shareSendsAYoutubeUrlAndRefusesOthers() {
		YoutubeChartActivity activity = Host.startAgain();
		activity.loadWebPage("http://m.youtube.com/#/watch?v=abc123");
		// The share text is built from the mobile link: the id is put into a youtube.com watch
		// URL, followed by the app's signature.
		activity.findViewById(R.id.top_share_button).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals("http://youtube.com/watch?v=abc123 by YoutubeChart (Android)",
				share.getStringExtra(Intent.EXTRA_TEXT));

		activity.loadWebPage("http://example.com/");
		activity.findViewById(R.id.top_share_button).performClick();
		// For a page outside YouTube, only a toast is shown and no chooser is started.
		assertEquals("Can share only youtube URL", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void moreShowsTheAppsAndDownloadOpensTheSelectedOne() {
		YoutubeChartActivity activity = Host.startAgain();
		activity.onOptionsItemSelected(new RoboMenuItem(BaseActivity.MENU_MORE_APP));
		AdsSwitcherDialog dialog = (AdsSwitcherDialog) ShadowDialog.getLatestDialog();
		Gallery apps = (Gallery) dialog.findViewById(R.id.gallery1);
		// The dialog's gallery offers nine apps. Choosing the one at index 2 and pressing download
		// opens AIS_URL.
		assertEquals(9, apps.getAdapter().getCount());
		apps.setSelection(2);
		dialog.findViewById(R.id.download_button).performClick();
		assertEquals(BaseActivity.AIS_URL, shadowOf(activity).getNextStartedActivity().getDataString());
		dialog.findViewById(R.id.skip_button).performClick();
		// The skip button closes the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void resetPutsBackTodayAndRadio25() {
		YoutubeChartActivity activity = Host.startAgain();
		// Calendar months count from 0, so this is 1 June 2020.
		activity.myCalendar.set(2020, 5, 1);
		((RadioButton) activity.findViewById(R.id.radioall)).setChecked(true);
		// Reading today before the click lets the test pass if midnight falls in between.
		String dayBefore = Host.today();
		activity.findViewById(R.id.reset_button).performClick();
		String label = ((TextView) activity.findViewById(R.id.lblDate)).getText().toString();
		assertTrue(label, label.equals(dayBefore) || label.equals(Host.today()));
		assertEquals(R.id.radio25, ((RadioGroup) activity.findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
	}

	@Test
	public void backOnTheFormShowsTheFirstOfferOnceThenMovesToTheBack() {
		Host.online();
		YoutubeChartActivity activity = Host.startAgain();
		SharedPreferences prefs = Host.prefs();
		// The last share offer is set two hours back, so it is older than an hour.
		prefs.edit().putLong(BaseActivity.PREF_SHARE_OFFER, System.currentTimeMillis() - 2 * 3600 * 1000).commit();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press on the form shows an offer instead of leaving. It records offer 1
		// and stamps both offer times with the current time.
		assertFalse(shadowOf(activity).isTaskMovedToBack());
		assertEquals(1, prefs.getInt(BaseActivity.PREF_LAST_DISPLAY_ADS, 0));
		assertTrue(prefs.getLong(BaseActivity.PREF_LAST_OFFER, 0) > System.currentTimeMillis() - 60000);
		assertTrue(prefs.getLong(BaseActivity.PREF_SHARE_OFFER, 0) > System.currentTimeMillis() - 60000);

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The second back press moves the task to the back.
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}

	@Test
	public void startAdsPicksOffer2OnTheSecondStartAndNothingWithinTheHour() {
		Host.online();
		Host.start();
		SharedPreferences prefs = Host.prefs();
		// The first start shows no offer.
		assertEquals(0, prefs.getInt(BaseActivity.PREF_LAST_DISPLAY_ADS, 0));

		Host.start();
		// The second start shows offer 2 and stores the same time as both the offer-2 time and the
		// share-offer time.
		assertEquals(2, prefs.getInt(BaseActivity.PREF_LAST_DISPLAY_ADS, 0));
		long offer2 = prefs.getLong(BaseActivity.PREF_LAST_OFFER2, 0);
		assertTrue(offer2 > 0);
		assertEquals(offer2, prefs.getLong(BaseActivity.PREF_SHARE_OFFER, 0));

		Host.start();
		// A third start within the hour changes nothing, and offer 3 is never stamped.
		assertEquals(2, prefs.getInt(BaseActivity.PREF_LAST_DISPLAY_ADS, 0));
		assertEquals(0, prefs.getLong(BaseActivity.PREF_LAST_OFFER3, 0));
	}
}
