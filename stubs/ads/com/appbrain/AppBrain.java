// Stand-in for the AppBrain ad SDK: init does nothing; getAds gives the stand-in ad service.
package com.appbrain;

import android.content.Context;

public class AppBrain {
	private static final AdService ADS = new AdService();

	public static void init(Context context) {
	}

	public static AdService getAds() {
		return ADS;
	}
}
