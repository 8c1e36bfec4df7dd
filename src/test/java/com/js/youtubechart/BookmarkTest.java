/*
 * Robolectric tests for bookmarking. They cover adding a bookmark from a watch page through
 * CommentDialog, refusing one elsewhere, searching, opening, renaming and deleting in
 * BookmarkGridDialog, and the lists in the bookmark and history tabs. Each test starts the
 * activity with Host.startAgain. A provider class registered under the "browser" authority before
 * each test receives the app's Browser.BOOKMARKS_URI queries. The helpers press the real buttons
 * and dialogs, then query the provider directly to check what was stored.
 */
package com.js.youtubechart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Browser;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import device.BrowserBookmarksProvider;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

	static final String WATCH = "http://www.youtube.com/watch?v=abc";

	@Before
	public void holdTheBrowsersBookmarks() {
		// Must run before each test so the activity's bookmark queries and inserts reach this
		// provider.
		Robolectric.setupContentProvider(BrowserBookmarksProvider.class, "browser");
	}

	private static void addBookmark(YoutubeChartActivity activity, String url, String comment) {
		activity.loadWebPage(url);
		// Layout has to give the web view a size before add is pressed; idleUntil runs the main
		// looper until it does.
		Host.idleUntil(() -> activity.getWebView().getWidth() > 0);
		activity.findViewById(R.id.top_addbookmark_button).performClick();
		CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.description_text)).setText(comment);
		dialog.findViewById(R.id.save_button).performClick();
		// Save dismisses the dialog whatever happens, so this only checks that the click was
		// handled.
		assertFalse(dialog.isShowing());
	}

	/** The count of bookmarks, then the first one's title, URL and thumbnail. */
	private static Object[] bookmarks(YoutubeChartActivity activity) {
		// The try-with-resources block closes the cursor on both return paths.
		try (Cursor cursor = activity.getContentResolver().query(Browser.BOOKMARKS_URI, null, "bookmark = 1", null, null)) {
			if (!cursor.moveToFirst()) {
				// With no rows the array holds only the count 0, so callers must not read past
				// index 0.
				return new Object[] { 0 };
			}
			return new Object[] { cursor.getCount(), cursor.getString(cursor.getColumnIndex("title")),
					cursor.getString(cursor.getColumnIndex("url")), cursor.getBlob(cursor.getColumnIndex("thumbnail")) };
		}
	}

	@Test
	public void aCommentOnAWatchPageSavesAYoutubeBookmarkAndElsewhereTheAddIsRefused() {
		YoutubeChartActivity activity = Host.startAgain();
		addBookmark(activity, WATCH, "great");
		assertEquals("Bookmark saved!", ShadowToast.getTextOfLatestToast());
		Object[] bookmark = bookmarks(activity);
		assertEquals(1, bookmark[0]);
		// The stored title is the comment with "Youtube:" in front. Bytes 1 to 3 of a PNG file
		// spell "PNG", so the thumbnail was stored as PNG data.
		assertEquals("Youtube:great", bookmark[1]);
		assertEquals(WATCH, bookmark[2]);
		assertEquals("PNG", new String((byte[]) bookmark[3], 1, 3));

		activity.loadWebPage("http://example.com/");
		activity.findViewById(R.id.top_addbookmark_button).performClick();
		// Off a watch page no dialog opens. The latest dialog is still the closed CommentDialog,
		// and it stays hidden.
		assertEquals("Can add only youtube bookmark", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static GridView openGrid(YoutubeChartActivity activity) {
		activity.findViewById(R.id.top_bookmark_button).performClick();
		GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
		// The grid creates its cells during layout, so this waits until every adapter row has a
		// child view.
		Host.idleUntil(() -> grid.getChildCount() == grid.getAdapter().getCount());
		return grid;
	}

	private static int searchGrid(BookmarkGridDialog dialog, String text) {
		((EditText) dialog.findViewById(R.id.search_text)).setText(text);
		dialog.findViewById(R.id.search_button).performClick();
		// Returns the row count of the cursor that the search button's reload installed.
		return dialog.grid.getAdapter().getCount();
	}

	/** Long-presses the grid's first bookmark and picks the menu item: 0 update, 1 delete. */
	private static void pickFromMenu(GridView grid, int item) {
		// Robolectric shows the context menu as an alert dialog, so items are clicked by index.
		// Idling the main looper delivers the pick to onMenuItemSelected.
		grid.showContextMenuForChild(grid.getChildAt(0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theGridSearchesOpensRenamesAndDeletesABookmark() {
		YoutubeChartActivity activity = Host.startAgain();
		addBookmark(activity, WATCH, "great");
		// Loading another page first lets the later last-loaded-URL check prove that the grid tap
		// loaded the bookmark.
		activity.loadWebPage("http://example.com/");

		GridView grid = openGrid(activity);
		BookmarkGridDialog dialog = (BookmarkGridDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, grid.getAdapter().getCount());
		// Text from the URL and part of the title each match, and unrelated text finds nothing.
		// The final "nothing" search makes sure it is the clear button that brings the row back.
		assertEquals(0, searchGrid(dialog, "nothing"));
		assertEquals(1, searchGrid(dialog, "watch?v=abc"));
		assertEquals(1, searchGrid(dialog, "grea"));
		assertEquals(0, searchGrid(dialog, "nothing"));
		dialog.findViewById(R.id.clear_button).performClick();
		assertEquals("", dialog.searchText.getText().toString());
		assertEquals(1, grid.getAdapter().getCount());

		// performItemClick needs a cell view, so this waits for the grid to lay out its one cell
		// again after the reloads.
		Host.idleUntil(() -> dialog.grid.getChildCount() == 1);
		grid.performItemClick(grid.getChildAt(0), 0, grid.getAdapter().getItemId(0));
		assertEquals(WATCH, shadowOf(activity.getWebView()).getLastLoadedUrl());
		assertFalse(dialog.isShowing());

		grid = openGrid(activity);
		pickFromMenu(grid, 0);
		// The rename prompt is the newest alert dialog, and its view is the EditText made by
		// askTitle.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText("renamed");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Only "renamed" was typed, yet the saved title has "Youtube:" in front again.
		assertEquals("Youtube:renamed", bookmarks(activity)[1]);

		pickFromMenu(grid, 1);
		// Delete empties the provider, and the reload that follows empties the grid's adapter.
		assertEquals(0, bookmarks(activity)[0]);
		assertEquals(0, grid.getAdapter().getCount());
	}

	/**
	 * Writes a row straight into the provider, bypassing the app. A bookmark value of 1 marks a
	 * bookmark and 0 a history-only visit.
	 */
	private static void insert(YoutubeChartActivity activity, String title, String url, int bookmark) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("url", url);
		values.put("bookmark", bookmark);
		values.put("date", System.currentTimeMillis());
		values.put("visits", 1);
		activity.getContentResolver().insert(Browser.BOOKMARKS_URI, values);
	}

	private static String firstTitle(ListView list) {
		ListAdapter adapter = list.getAdapter();
		Cursor cursor = (Cursor) adapter.getItem(0);
		// Joins the count and the first title, for example "1:Example", so one assertion checks
		// both.
		return adapter.getCount() + ":" + cursor.getString(cursor.getColumnIndex("title"));
	}

	@Test
	public void theTabsListBookmarksFilteredBySearchAndHistory() {
		YoutubeChartActivity activity = Host.startAgain();
		// The rows are two bookmarks and one history-only row. The bookmark tab should list two,
		// the URL search one, and the history tab only the visited row.
		insert(activity, "Youtube:one", WATCH, 1);
		insert(activity, "Example", "http://example.com/", 1);
		insert(activity, "Visited", "http://visited.example/", 0);

		activity.tabhost.setCurrentTabByTag(BaseActivity.TAB_BOOKMARK);
		assertEquals(2, activity.listBookmark.getAdapter().getCount());
		activity.bookmarkSearch.setText("example.com");
		activity.findViewById(R.id.bookmark_button).performClick();
		assertEquals("1:Example", firstTitle(activity.listBookmark));

		activity.tabhost.setCurrentTabByTag(BaseActivity.TAB_HISTORY);
		assertEquals("1:Visited", firstTitle(activity.listHistory));
	}
}
