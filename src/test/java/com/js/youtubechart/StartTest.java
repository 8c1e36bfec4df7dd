/*
 * Robolectric tests of YoutubeChartActivity's form. They check the first start's defaults and its
 * one-time changelog, and the date picker's label. They also check switching between the form and
 * the web page by buttons and the menu, and the message when the page cannot go back.
 */
package com.js.youtubechart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsTodayRadio25AndTheChangelogOnce() {
		// Reading today before the start lets the test pass if midnight falls in between.
		String dayBefore = Host.today();
		YoutubeChartActivity activity = Host.start();
		String label = ((TextView) activity.findViewById(R.id.lblDate)).getText().toString();
		assertTrue(label, label.equals(dayBefore) || label.equals(Host.today()));
		assertEquals(R.id.radio25, ((RadioGroup) activity.findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
		AlertDialog changelog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Changelog", shadowOf(changelog).getTitle().toString());
		assertTrue(shadowOf(changelog).getMessage().toString().contains("Version"));
		// The changelog says "Version" and is dismissed before the next start.
		changelog.dismiss();

		Host.start();
		// The latest dialog is still the same one, so the second start showed no changelog.
		assertSame(changelog, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void datePickerSetsTheLabel() {
		YoutubeChartActivity activity = Host.startAgain();
		activity.findViewById(R.id.btnDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from 0, so this is 2 January 2025, which was a Thursday.
		picker.updateDate(2025, 0, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the positive button posted to the main looper before the label is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The label holds the short weekday, a two-digit day, the full month name and the year.
		assertEquals("Thu 02 January 2025", ((TextView) activity.findViewById(R.id.lblDate)).getText().toString());
	}

	@Test
	public void nextAndSearchButtonsSwitchBetweenFormAndPage() {
		YoutubeChartActivity activity = Host.startAgain();
		View form = activity.findViewById(R.id.main_layout);
		assertEquals(View.VISIBLE, form.getVisibility());
		assertEquals(View.GONE, activity.getWebView().getVisibility());

		// Next hides the form and shows the web view, and the search button goes back.
		activity.findViewById(R.id.next_button).performClick();
		assertEquals(View.GONE, form.getVisibility());
		assertEquals(View.VISIBLE, activity.getWebView().getVisibility());

		activity.findViewById(R.id.top_search_button).performClick();
		assertEquals(View.VISIBLE, form.getVisibility());
		assertEquals(View.GONE, activity.getWebView().getVisibility());
	}

	@Test
	public void menuOffersSearchOnTheFormAndReloadOnThePage() {
		YoutubeChartActivity activity = Host.startAgain();
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onPrepareOptionsMenu(menu);
		// On the form, the menu item with id 1 is visible and reload is hidden. After switchView
		// the two swap.
		assertTrue(menu.findItem(1).isVisible());
		assertFalse(menu.findItem(BaseActivity.MENU_RELOAD).isVisible());

		activity.switchView();
		activity.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(1).isVisible());
		assertTrue(menu.findItem(BaseActivity.MENU_RELOAD).isVisible());
	}

	@Test
	public void backOnAPageWithNoHistorySaysSo() {
		YoutubeChartActivity activity = Host.startAgain();
		// A fresh page has no history, so back shows a toast and does not navigate.
		activity.findViewById(R.id.top_back_button).performClick();
		assertEquals("Page cannot navigate back!", ShadowToast.getTextOfLatestToast());
	}
}
