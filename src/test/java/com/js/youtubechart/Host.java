package com.js.youtubechart;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.RadioGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

/** Starts the activity as Android would and waits for the work it hands to other threads. */
final class Host {

	/** Launches the activity and waits for its first timer tick, which sets the form from the preferences. */
	static YoutubeChartActivity start() {
		final YoutubeChartActivity activity = Robolectric.buildActivity(YoutubeChartActivity.class).setup().get();
		idleUntil(() -> ((RadioGroup) activity.findViewById(R.id.radiogroup)).getCheckedRadioButtonId() != -1);
		return activity;
	}

	/** Starts the activity as on a later start than the first, which shows the changelog. */
	static YoutubeChartActivity startAgain() {
		prefs().edit().putInt(BaseActivity.KEY_CHANGELOG_VERSION_VIEWED, 1).commit();
		return start();
	}

	/** Names the networks that Robolectric reports (its mobile one is connected): the app reads them by type name. */
	static void online() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
			ReflectionHelpers.setField(network, "mTypeName",
					network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
		}
	}

	/** Today as the form's date label shows it. */
	static String today() {
		return new SimpleDateFormat("E dd MMMM yyyy").format(new Date());
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(BaseActivity.SEARCH_PREFERENCE,
				Context.MODE_PRIVATE);
	}

	/** Runs the main thread's work until done holds, for at most ten seconds. */
	static void idleUntil(BooleanSupplier done) {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("timed out");
	}
}
