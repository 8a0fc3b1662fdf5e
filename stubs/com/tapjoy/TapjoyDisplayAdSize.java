// Stand-in for the Tapjoy offer-wall and ads SDK: banner sizes.
package com.tapjoy;

public class TapjoyDisplayAdSize {
	public static final String TJC_AD_BANNERSIZE_640X100 = "640x100";
}
