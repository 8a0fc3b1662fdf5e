// Stand-in for the maker's cross-promotion library: its promotion notice, only logged.
package org.brivavan.promo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class PromoteNotification {
	public static void init(Context context) {
	}

	public static void showDialog(Activity activity) {
		Log.i("PromoteNotification", "showDialog");
	}
}
