// Stand-in for the device's media store (authority "media"): keeps the rows of
// MediaStore.Images.Media.EXTERNAL_CONTENT_URI; a row's _data is its image file. Not in the
// manifest: a run or test registers it, as the device would hold it:
// Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
package device;

import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends TableProvider {

	public MediaStoreProvider() {
		super("images", "_data TEXT, title TEXT, _display_name TEXT, description TEXT, date_added INTEGER");
	}

	/** Deletes the row and its file. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String data = valueOf(uri, "_data");
		if (data != null) {
			new File(data).delete();
		}
		return super.delete(uri, selection, selectionArgs);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		String data = valueOf(uri, "_data");
		if (data == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(new File(data), ParcelFileDescriptor.MODE_READ_ONLY);
	}
}
