// Stand-in for the AppLovin ad SDK's banner view: an empty view that takes no room; loads do
// nothing.
package com.applovin.adview;

import android.app.Activity;
import android.view.View;

import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends View {
	public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Activity activity) {
		super(activity);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	public void setAdLoadListener(AppLovinAdLoadListener listener) {
	}

	public void loadNextAd() {
	}
}
