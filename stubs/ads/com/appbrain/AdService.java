// Stand-in for the AppBrain ad SDK's ad service: the offer wall shows nothing and no
// interstitial is ever shown.
package com.appbrain;

import android.app.Activity;

public class AdService {
	public void showOfferWall(Activity activity) {
	}

	public boolean maybeShowInterstitial(Activity activity) {
		return false;
	}
}
