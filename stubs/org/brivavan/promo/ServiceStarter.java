// Stand-in for the maker's cross-promotion library: its background service, which is not started here.
package org.brivavan.promo;

import android.content.Context;

public class ServiceStarter {
	public static void start(Context context, String packageName, boolean debug) {
	}
}
