// Stand-in for the device browser's bookmarks and history (authority "browser",
// content://browser/bookmarks). Not in the manifest: a run or test registers it, as the device
// would hold it: Robolectric.setupContentProvider(BrowserBookmarksProvider.class, "browser").
package device;

public class BrowserBookmarksProvider extends TableProvider {

	public BrowserBookmarksProvider() {
		super("bookmarks", "title TEXT, url TEXT, date INTEGER, created INTEGER, visits INTEGER, "
				+ "bookmark INTEGER, folder INTEGER, favicon BLOB, thumbnail BLOB");
	}
}
