// Stand-in for the Umeng (Mobclick) analytics SDK: events and sessions are only logged, nothing is sent.
package com.mobclick.android;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String event) {
		Log.i(TAG, "event " + event);
	}

	public static void onEvent(Context context, String event, String label) {
		Log.i(TAG, "event " + event + " " + label);
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume");
	}
}
