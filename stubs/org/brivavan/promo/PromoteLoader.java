// Stand-in for the maker's cross-promotion library: the list of promoted games. No server is reached,
// so the list stays as it is (empty unless a test fills it).
package org.brivavan.promo;

import android.content.Context;

import java.util.Vector;

public class PromoteLoader {
	public static Vector<PromoteItem> promoteItems = new Vector<PromoteItem>();

	public static void init(Context context, String packageName, boolean debug) {
	}
}
