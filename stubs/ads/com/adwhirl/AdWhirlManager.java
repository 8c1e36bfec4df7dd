// Stand-in for the AdWhirl ad mediation SDK's configuration: keeps nothing, fetches nothing.
package com.adwhirl;

public class AdWhirlManager {
	public static void setConfigExpireTimeout(long timeout) {
	}
}
