// Stand-in for the AppLovin ad SDK's entry point: one instance, no ad service behind it.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	private static final AppLovinSdk INSTANCE = new AppLovinSdk();

	public static AppLovinSdk getInstance(Context context) {
		return INSTANCE;
	}
}
