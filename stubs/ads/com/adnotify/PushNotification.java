// Stand-in for the push-notification ad SDK: no ad service is reached, so it shows nothing.
package com.adnotify;

import android.content.Context;

public class PushNotification {
	public PushNotification(Context context, String key) {
	}

	public void startNotifications() {
	}
}
