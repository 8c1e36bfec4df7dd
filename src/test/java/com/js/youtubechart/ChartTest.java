/*
 * Robolectric tests for the chart search, saved results and the remembered max-records choice, run
 * against a local HTTP chart server. Before each test, comma-separated rows are written to a
 * temporary file: a day, a video id, a title and a view count. ChartServer serves the file on a
 * free port, and BaseActivity.CHART_URL is pointed at it. There are thirty songs on the searched
 * day plus one decoy row on another day, so the tests can check date filtering, ordering by views
 * and the cut to the chosen count.
 */
package com.js.youtubechart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import chart.ChartServer;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	HttpServer server;

	@Before
	public void startChartServer() throws Exception {
		// The decoy row has the most views but another day, so it must never appear. Song i gets i
		// × 1000 views, which makes Song 30 the most viewed.
		StringBuilder data = new StringBuilder("20250103,vidother,Other Day,99999999\n");
		for (int i = 1; i <= 30; i++) {
			data.append("20250102,vid").append(i).append(",Song ").append(i).append(',').append(i * 1000).append('\n');
		}
		Path file = temp.newFile().toPath();
		Files.writeString(file, data);
		// Port 0 lets the system pick a free port, which is read back from the server's address.
		server = ChartServer.start(file, 0);
		BaseActivity.CHART_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/charts";
	}

	@After
	public void stopChartServer() {
		server.stop(0);
	}

	/** Searches 2 January 2025 with the given max-records choice and returns the page shown. */
	static String search(YoutubeChartActivity activity, int radio) {
		// Calendar months start at 0, so 0 is January.
		activity.myCalendar.set(2025, 0, 2);
		((RadioButton) activity.findViewById(radio)).setChecked(true);
		activity.findViewById(R.id.search_button).performClick();
		// The search runs behind the please-wait dialog, so the dialog closing marks the end of
		// the search.
		Host.idleUntil(() -> !activity.pleaseWaitDialog.isShowing());
		// The page is shown with loadDataWithBaseURL, so its data is the generated HTML.
		return shadowOf(activity.getWebView()).getLastLoadDataWithBaseURL().data;
	}

	static File folder() {
		return new File(Environment.getExternalStorageDirectory(), "youtubechart");
	}

	@Test
	public void searchShowsTheDaysVideosMostViewedFirstCutToTheMaxRecords() throws Exception {
		YoutubeChartActivity activity = Host.startAgain();
		String page = search(activity, R.id.radio25);
		assertTrue(page.contains("Thu 02 January 2025"));
		// Each cell opens with "<td", so splitting on it gives one piece more than the cell count.
		// 25 of the 30 songs are kept, the top 25 by views (Songs 30 down to 6), so Song 5 drops
		// out.
		assertEquals(25, page.split("<td").length - 1);
		assertTrue(page.indexOf(">Song 30<") < page.indexOf(">Song 29<"));
		assertTrue(page.contains("1. <img src=\"http://i2.ytimg.com/vi/vid30/default.jpg\"/><br/><a href=\"youtube://vid30\">"));
		assertTrue(page.contains("30000  views"));
		assertFalse(page.contains(">Song 5<"));
		assertFalse(page.contains("Other Day"));
		// The last shown page is also written as youtubechart.last in the folder.
		assertEquals(page, Files.readString(new File(folder(), "youtubechart.last").toPath()));

		// Choosing all keeps all 30 of the day's rows.
		assertEquals(30, search(activity, R.id.radioall).split("<td").length - 1);
	}

	@Test
	@Config(qualifiers = "fa")
	public void aDeviceInPersianAsksForTheDayInLatinDigits() {
		// The fa qualifier runs the app in Persian; getting 25 cells back shows the day was still
		// matched.
		assertEquals(25, search(Host.startAgain(), R.id.radio25).split("<td").length - 1);
	}

	@Test
	public void aStoppedChartServerGivesTheCannotDisplayMessage() {
		YoutubeChartActivity activity = Host.startAgain();
		// Stopping the server before the search makes the fetch fail, so no page is loaded and a
		// toast is shown.
		server.stop(0);
		activity.myCalendar.set(2025, 0, 2);
		activity.findViewById(R.id.search_button).performClick();
		Host.idleUntil(() -> !activity.pleaseWaitDialog.isShowing());
		assertEquals("Cannot dispaly Youtube Realtime Chart", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity.getWebView()).getLastLoadDataWithBaseURL());
	}

	@Test
	public void saveThenLoadShowsTheSavedPageDeleteRemovesItAndASixthSaveIsRefused() throws Exception {
		YoutubeChartActivity activity = Host.startAgain();
		String page = search(activity, R.id.radio25);

		save(activity, "mine");
		// A saved file is named with the given name and an underscore, and ends in .youtube.
		File[] saved = folder().listFiles((dir, name) -> name.startsWith("mine_") && name.endsWith(".youtube"));
		assertEquals(1, saved.length);
		assertEquals(page, Files.readString(saved[0].toPath()));

		activity.loadWebPage("about:blank");
		chooseSavedResult(activity, saved[0].getName(), 0);
		// The loaded page is the saved text plus a trailing newline.
		assertEquals(page + "\n", shadowOf(activity.getWebView()).getLastLoadDataWithBaseURL().data);

		chooseSavedResult(activity, saved[0].getName(), 1);
		assertFalse(saved[0].exists());

		// With six .youtube files present the next save is refused with a toast and writes no
		// file.
		for (int i = 0; i < 6; i++) {
			assertTrue(new File(folder(), "old" + i + ".youtube").createNewFile());
		}
		save(activity, "refused");
		assertEquals("Maximum serach results \n Please delete existing", ShadowToast.getTextOfLatestToast());
		assertEquals(0, folder().list((dir, name) -> name.startsWith("refused")).length);
	}

	private static void save(YoutubeChartActivity activity, String name) {
		activity.findViewById(R.id.save_button).performClick();
		SaveDialog dialog = (SaveDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.search_field)).setText(name);
		dialog.findViewById(R.id.okButton).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Picks the saved result in the load list, then the action: 0 Load, 1 Delete. */
	private static void chooseSavedResult(YoutubeChartActivity activity, String name, int action) {
		activity.findViewById(R.id.load_button).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// The load list's items are file names. Picking one opens a second dialog that offers the
		// actions.
		shadowOf(list).clickOnItem(Arrays.asList(shadowOf(list).getItems()).indexOf(name));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(action);
	}

	@Test
	public void theMaxRecordsChoiceComesBackAfterARestart() {
		YoutubeChartActivity activity = Host.startAgain();
		search(activity, R.id.radio50);
		// Host.start restarts without touching the changelog preference. The radio choice has to
		// come back from the stored preferences.
		activity = Host.start();
		assertEquals(R.id.radio50, ((RadioGroup) activity.findViewById(R.id.radiogroup)).getCheckedRadioButtonId());
	}
}
