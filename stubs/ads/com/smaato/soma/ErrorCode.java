// Stand-in for the Smaato SOMA ad SDK's load results.
package com.smaato.soma;

public enum ErrorCode {
	NO_ERROR, NO_AD_AVAILABLE
}
