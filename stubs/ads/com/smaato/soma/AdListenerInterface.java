// Stand-in for the Smaato SOMA ad SDK's load listener.
package com.smaato.soma;

public interface AdListenerInterface {
	void onReceiveAd(AdDownloaderInterface sender, ReceivedBannerInterface banner);
}
