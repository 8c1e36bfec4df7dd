// Stand-in for the Smaato SOMA ad SDK's ad types.
package com.smaato.soma;

public enum AdType {
	ALL, TEXT, IMAGE, VIDEO, RICHMEDIA
}
