// Stand-in for the Smaato SOMA ad SDK's ad dimensions.
package com.smaato.soma;

public enum AdDimension {
	DEFAULT, MEDIUMRECTANGLE, LEADERBOARD, SKYSCRAPER
}
