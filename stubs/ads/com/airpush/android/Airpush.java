// Stand-in for the Airpush ad SDK: its push ads, app wall and smart wall show nothing.
package com.airpush.android;

import android.content.Context;

public class Airpush {
	public Airpush(Context context) {
	}

	public void startPushNotification(boolean test) {
	}

	public void startAppWall() {
	}

	public void startSmartWallAd() {
	}
}
