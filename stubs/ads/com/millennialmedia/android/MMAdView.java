// Stand-in for the Millennial Media SDK's ad view: the app only declares a field of this type.
package com.millennialmedia.android;

public class MMAdView {
}
