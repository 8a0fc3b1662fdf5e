// Stand-in for the maker's cross-promotion library: one promoted game.
package org.brivavan.promo;

import android.graphics.Bitmap;

public class PromoteItem {
	public String name;
	public String price;
	public String descript1;
	public String url;
	public Bitmap thumbBitmap;
}
