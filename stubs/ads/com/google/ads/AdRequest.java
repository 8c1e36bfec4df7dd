// Stand-in for the AdMob SDK's ad request: the app only declares a field of this type.
package com.google.ads;

public class AdRequest {
}
