// Stand-in for the Smaato SOMA ad SDK's received banner: only its result is read.
package com.smaato.soma;

public interface ReceivedBannerInterface {
	ErrorCode getErrorCode();
}
