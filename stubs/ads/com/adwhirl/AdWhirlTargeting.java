// Stand-in for the AdWhirl ad mediation SDK's targeting: no ad is requested, so it keeps nothing.
package com.adwhirl;

import java.util.Set;

public class AdWhirlTargeting {

	public enum Gender {
		UNKNOWN, MALE, FEMALE
	}

	public static void setGender(Gender gender) {
	}

	public static void setKeywordSet(Set<String> keywords) {
	}

	public static void setTestMode(boolean testMode) {
	}
}
