// Stand-in for the AppLovin ad SDK's ad: none is ever received.
package com.applovin.sdk;

public interface AppLovinAd {
}
