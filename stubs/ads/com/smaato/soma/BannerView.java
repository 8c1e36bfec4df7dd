// Stand-in for the Smaato SOMA ad SDK's banner view: an empty view that never gets an ad. Each
// load answers its listeners with NO_AD_AVAILABLE, posted to the main thread after the
// auto-reload delay, never from inside the call; a new load replaces one still pending.
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout implements AdDownloaderInterface {

	/** The ad settings that a load would send. */
	public static class AdSettings {
		public void setPublisherId(long publisherId) {
		}

		public void setAdspaceId(long adspaceId) {
		}

		public void setAdType(AdType adType) {
		}

		public void setAdDimension(AdDimension adDimension) {
		}
	}

	private final AdSettings adSettings = new AdSettings();
	private final List<AdListenerInterface> listeners = new ArrayList<AdListenerInterface>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int autoReloadSeconds = 60;

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public void addAdListener(AdListenerInterface listener) {
		listeners.add(listener);
	}

	public void setLocationUpdateEnabled(boolean enabled) {
	}

	public void setAutoReloadFrequency(int seconds) {
		autoReloadSeconds = seconds;
	}

	public void setAutoReloadEnabled(boolean enabled) {
	}

	public void asyncLoadNewBanner() {
		final ReceivedBannerInterface noAd = new ReceivedBannerInterface() {
			public ErrorCode getErrorCode() {
				return ErrorCode.NO_AD_AVAILABLE;
			}
		};
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			public void run() {
				for (AdListenerInterface listener : new ArrayList<AdListenerInterface>(listeners)) {
					listener.onReceiveAd(BannerView.this, noAd);
				}
			}
		}, autoReloadSeconds * 1000L);
	}
}
