// Stand-in for the SendDroid push ad SDK: starts nothing.
package com.senddroid;

import android.content.Context;

public class SendDroid {
	public SendDroid(Context context, String appId, String packageName, boolean test) {
	}
}
