// Stand-in for the device's media scanner: for Intent.ACTION_MEDIA_SCANNER_SCAN_FILE it adds the
// scanned image file to the media store. Not in the manifest: a run or test registers it, as the
// device would hold it: registerReceiver(new MediaScannerReceiver(), filter for that action, with
// the "file" data scheme).
package device;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

public class MediaScannerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		File file = new File(intent.getData().getPath());
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.TITLE, dot == -1 ? name : name.substring(0, dot));
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		values.put(MediaStore.Images.Media.DATE_ADDED, file.lastModified() / 1000);
		context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
}
