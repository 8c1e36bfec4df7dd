// Stand-in for the AppLovin ad SDK's interstitial: shows nothing.
package com.applovin.adview;

import android.app.Activity;

public class AppLovinInterstitialAd {
	public static void show(Activity activity) {
	}
}
