// Part of the device stand-ins (see MediaStoreProvider, BrowserBookmarksProvider): a content
// provider over one SQLite table, kept in memory, with rows addressed as <content uri>/<_id>.
package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public abstract class TableProvider extends ContentProvider {

	private final String table;

	private final String columns;

	protected SQLiteDatabase db;

	protected TableProvider(String table, String columns) {
		this.table = table;
		this.columns = columns;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ")");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table, null, values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Selection and selectionArgs are ignored here and in delete, so a caller's filter has no
		// effect: only the row whose _id equals the uri's last path segment is changed.
		return db.update(table, values, "_id = ?", new String[] { uri.getLastPathSegment() });
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(table, "_id = ?", new String[] { uri.getLastPathSegment() });
	}

	/** The row's column value, or null when there is no such row. */
	protected String valueOf(Uri uri, String column) {
		Cursor cursor = db.query(table, new String[] { column }, "_id = ?", new String[] { uri.getLastPathSegment() },
				null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
