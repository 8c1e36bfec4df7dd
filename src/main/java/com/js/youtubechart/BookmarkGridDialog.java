/*
 * Shows the bookmark rows of the browser provider as a grid of thumbnail and title cells, filtered
 * by a search box, and lets the user open, rename or delete one. loadBookmarks is the one place
 * that queries the provider and swaps the adapter's cursor. The constructor, the search and clear
 * buttons, delete and rename all call it again so the grid follows the provider. A long press
 * copies the row's id, title and URL into fields in onCreateContextMenu, and the menu handlers and
 * the rename prompt read those fields later, so the long press must come first. Opening a cell
 * hands its URL, id and visit count to the activity and closes the dialog.
 */
package com.js.youtubechart;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Browser;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

/**
 * Shows the bookmarks as a grid of thumbnails, newest first; a tap opens one, a long press
 * renames or deletes it.
 */
public class BookmarkGridDialog extends Dialog implements View.OnClickListener {

	YoutubeChartActivity browser;

	GridView grid;

	EditText searchText;

	ImageButton searchButton;

	ImageButton clearButton;

	ImageButton closeButton;

	SimpleCursorAdapter adapter;

	/** The long-pressed bookmark, which the context menu acts on. */
	String bookmarkID;

	/**
	 * Title and URL of the long-pressed bookmark, kept for the rename prompt and updateBookmark.
	 */
	String bookmarkTitle;

	String bookmarkURL;

	public BookmarkGridDialog(YoutubeChartActivity activity, int theme) {
		super(activity, theme);
		this.browser = activity;

		setContentView(R.layout.bookmark_grid_dialog);
		setTitle(R.string.tab_bookmark);

		searchText = (EditText) findViewById(R.id.search_text);
		searchButton = (ImageButton) findViewById(R.id.search_button);
		searchButton.setOnClickListener(this);
		clearButton = (ImageButton) findViewById(R.id.clear_button);
		clearButton.setOnClickListener(this);
		closeButton = (ImageButton) findViewById(R.id.closeButton);
		closeButton.setOnClickListener(this);

		// The adapter starts with no cursor until loadBookmarks supplies one. It maps "thumbnail"
		// to the icon view and "title" to the text view.
		adapter = new SimpleCursorAdapter(activity, R.layout.grid_item, null, new String[] { "thumbnail", "title" },
				new int[] { R.id.icon, R.id.text });
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				// Only the icon needs custom binding, because the thumbnail column is a blob.
				// Returning false lets the adapter bind the title as plain text.
				if (view.getId() != R.id.icon) {
					return false;
				}
				byte[] thumbnail = cursor.getBlob(columnIndex);
				// A row with no stored thumbnail gets a fixed placeholder drawable instead of
				// being decoded.
				if (thumbnail == null) {
					((ImageView) view).setImageResource(R.drawable.no_thumbnail);
				} else {
					((ImageView) view).setImageBitmap(BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length));
				}
				return true;
			}
		});

		grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Cursor cursor = adapter.getCursor();
				// Moving the cursor to the tapped position makes the url and visits columns read
				// from that row. The id is the row id the adapter reports, passed on as a string.
				cursor.moveToPosition(position);
				browser.loadWebPage(cursor.getString(cursor.getColumnIndex("url")), "" + id,
						cursor.getString(cursor.getColumnIndex("visits")));
				dismiss();
			}
		});
		// Registration makes a long press on a cell call this dialog's onCreateContextMenu.
		registerForContextMenu(grid);

		loadBookmarks();
	}

	/** Lists the bookmarks whose title or URL holds the search text; all when it is empty. */
	private void loadBookmarks() {
		String search = searchText.getText().toString().trim();
		Cursor cursor;
		if (search.length() == 0) {
			// BOOKMARK = '1' leaves out history-only rows, and DATE DESC lists the newest first.
			cursor = browser.getContentResolver().query(Browser.BOOKMARKS_URI, null, "BOOKMARK = '1'", null, "DATE DESC");
		} else {
			// The search text is bound twice as a selection argument, wrapped in % so it matches
			// anywhere in TITLE or URL. For example "grea" matches the title "Youtube:great".
			// Because it is bound rather than pasted in, quotes in the text cannot break the
			// selection.
			cursor = browser.getContentResolver().query(Browser.BOOKMARKS_URI, null,
					"BOOKMARK = '1' AND (TITLE LIKE ? OR URL LIKE ?)", new String[] { "%" + search + "%", "%" + search + "%" },
					"DATE DESC");
		}
		// changeCursor closes the previous cursor, so repeated searches do not leave cursors open.
		adapter.changeCursor(cursor);
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			loadBookmarks();
		}
		if (v == clearButton) {
			searchText.setText("");
			loadBookmarks();
		}
		if (v == closeButton) {
			dismiss();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		Cursor cursor = adapter.getCursor();
		// The menu info gives the pressed cell's adapter position. The row's values are copied
		// into fields because the cursor can be replaced before a menu item is picked.
		cursor.moveToPosition(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
		bookmarkID = cursor.getString(cursor.getColumnIndex("_id"));
		bookmarkTitle = cursor.getString(cursor.getColumnIndex("title"));
		bookmarkURL = cursor.getString(cursor.getColumnIndex("url"));

		menu.setHeaderTitle("Bookmark Menu");
		menu.add(0, BaseActivity.MENU_UPDATE_BOOKMARK, 0, R.string.menu_update_bookmark);
		menu.add(0, BaseActivity.MENU_DELETE_BOOKMARK, 0, R.string.menu_delete_bookmark);
		menu.add(0, BaseActivity.MENU_DISMISS, 0, R.string.menu_dismiss);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Only context-menu picks are handled here; every other menu falls through to the default
		// handling.
		if (featureId == Window.FEATURE_CONTEXT_MENU) {
			switch (item.getItemId()) {
			case BaseActivity.MENU_UPDATE_BOOKMARK:
				askTitle();
				return true;
			case BaseActivity.MENU_DELETE_BOOKMARK:
				// Deletes by appending the stored _id to the bookmarks URI, then reloads so the
				// cell disappears.
				browser.getContentResolver().delete(Uri.withAppendedPath(Browser.BOOKMARKS_URI, bookmarkID), null, null);
				loadBookmarks();
				return true;
			case BaseActivity.MENU_DISMISS:
				// Dismiss needs no action; returning true only marks the pick as handled.
				return true;
			}
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/** Asks the new title; updateBookmark puts "Youtube:" back in front for a video. */
	private void askTitle() {
		final EditText input = new EditText(browser);
		// The field shows the title without its leading "Youtube:", so the user edits only the
		// comment part. For "Youtube:great" it shows "great".
		input.setText(bookmarkTitle.replaceFirst("^Youtube:", ""));
		new AlertDialog.Builder(browser).setTitle(R.string.menu_update_bookmark).setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Uses the id and URL captured at the long press, then reloads the grid to
						// show the new title.
						browser.updateBookmark(bookmarkID, input.getText().toString(), bookmarkURL);
						loadBookmarks();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}
}
