// Stand-in for the maker's exit-promotion library: one game of the exit dialog's list.
package org.brivavan.exitpromo;

import android.graphics.Bitmap;

public class PromoGameBean {
	public CharSequence name;
	public CharSequence descript;
	public String url;
	public Bitmap icon;
}
