/*
 * Robolectric tests for page capture and the picture gallery. A capture writes one JPEG into
 * ChartTest.folder() and shows it over the page. GalleryDialog lists, shares, deletes and scales
 * pictures. Before each test, a media store provider is registered under the "media" authority and
 * a receiver for file scan broadcasts is registered, so a picture the app writes and scans becomes
 * a row the gallery can query. The capture and openGallery helpers idle the main looper until
 * their result appears.
 */
package com.js.youtubechart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;

import com.sun.management.UnixOperatingSystemMXBean;

import device.MediaScannerReceiver;
import device.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

	@Before
	public void holdTheMediaStoreAndScanner() {
		// The scan receiver only accepts file: data, which the broadcasts for written files carry.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		filter.addDataScheme("file");
		RuntimeEnvironment.getApplication().registerReceiver(new MediaScannerReceiver(), filter);
	}

	/** Captures a shown page and returns the file written. */
	static File capture(YoutubeChartActivity activity) {
		activity.loadWebPage("http://www.youtube.com/watch?v=abc");
		Host.idleUntil(() -> activity.getWebView().getWidth() > 0);
		activity.findViewById(R.id.top_capture_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one file must match: "youtube_", eight digits, an underscore, six digits and
		// ".jpg".
		File[] files = ChartTest.folder().listFiles((dir, name) -> name.matches("youtube_\\d{8}_\\d{6}\\.jpg"));
		assertEquals(1, files.length);
		return files[0];
	}

	@Test
	public void aCaptureWritesAJpegAndShowsItOverThePageUntilClicked() throws Exception {
		YoutubeChartActivity activity = Host.startAgain();
		File file = capture(activity);
		byte[] jpeg = Files.readAllBytes(file.toPath());
		// 0xFF 0xD8 is the JPEG start-of-image marker, so the content is really JPEG data, not
		// just named .jpg.
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);

		View overlay = activity.findViewById(R.id.webviewLayout);
		assertEquals(View.VISIBLE, overlay.getVisibility());
		// While the overlay shows, the web view is hidden; clicking the image swaps them back.
		assertEquals(View.GONE, activity.getWebView().getVisibility());
		assertEquals("Image [" + file.getAbsolutePath() + "] saved. Click Image to continue",
				((TextView) activity.findViewById(R.id.textView)).getText().toString());

		activity.findViewById(R.id.click_image).performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		assertEquals(View.VISIBLE, activity.getWebView().getVisibility());
	}

	/** Opens the gallery and waits for its one picture's thumbnail. */
	static GalleryDialog openGallery(YoutubeChartActivity activity) {
		activity.findViewById(R.id.top_gallery_button).performClick();
		GalleryDialog gallery = (GalleryDialog) ShadowDialog.getLatestDialog();
		// Thumbnails load off the main thread, so this waits until the adapter holds the one
		// picture.
		Host.idleUntil(() -> ((Gallery) gallery.findViewById(R.id.gallery1)).getAdapter().getCount() == 1);
		return gallery;
	}

	@Test
	public void theGalleryShowsSharesAndDeletesACapture() {
		YoutubeChartActivity activity = Host.startAgain();
		File file = capture(activity);
		GalleryDialog gallery = openGallery(activity);
		Gallery thumbnails = (Gallery) gallery.findViewById(R.id.gallery1);

		// A null view is enough for performItemClick. The source text then names the clicked
		// picture's path.
		thumbnails.performItemClick(null, 0, 0);
		assertEquals(file.getAbsolutePath(), ((TextView) gallery.findViewById(R.id.source_text)).getText().toString());

		// Menu picks go straight to onMenuItemSelected with a fake item, skipping the long press.
		gallery.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(BaseActivity.MENU_SHARE));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/jpeg", share.getType());
		// The shared stream is the picture's media store content URI built from the gallery's
		// imageid, not a file path.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + gallery.imageid,
				share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		gallery.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(BaseActivity.MENU_REMOVE));
		// Remove must drop the thumbnail, delete the file and delete its media store row.
		assertEquals(0, thumbnails.getAdapter().getCount());
		assertFalse(file.exists());
		Cursor rows = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
				null);
		assertEquals(0, rows.getCount());
		rows.close();
	}

	@Test
	public void theGalleryClosesEachPictureItReadsAndShowsAPhotoBiggerThanTheScreenAtScreenWidth() throws Exception {
		YoutubeChartActivity activity = Host.startAgain();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		File photo = new File(ChartTest.folder(), "youtube_photo.jpg");
		FileOutputStream out = new FileOutputStream(photo);
		// The photo is four screen widths wide and three tall, so it is larger than the screen.
		Bitmap.createBitmap(4 * width, 3 * width, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 85, out);
		out.close();
		// scanFile sends the scan broadcast, and idling lets the receiver add the media store row.
		activity.scanFile(photo);
		shadowOf(Looper.getMainLooper()).idle();

		// One open and dismiss happens before the baseline count is read, so anything opened only
		// on first use is already counted.
		openGallery(activity).dismiss();
		UnixOperatingSystemMXBean system = (UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
		long open = system.getOpenFileDescriptorCount();
		for (int i = 0; i < 5; i++) {
			openGallery(activity).dismiss();
		}
		// Five more opens must add fewer than five open file descriptors; one kept open per open
		// would add five.
		assertTrue(system.getOpenFileDescriptorCount() < open + 5);

		GalleryDialog gallery = openGallery(activity);
		((Gallery) gallery.findViewById(R.id.gallery1)).performItemClick(null, 0, 0);
		// The shown bitmap is exactly the screen width, so the photo was scaled down to fit.
		assertEquals(width, ((BitmapDrawable) gallery.imageButton.getDrawable()).getBitmap().getWidth());
	}
}
