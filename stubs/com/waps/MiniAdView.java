// Stand-in for the Waps offer-wall and ads SDK: a small text ad shown in the given layout; none arrives.
package com.waps;

import android.content.Context;
import android.widget.LinearLayout;

public class MiniAdView {
	public MiniAdView(Context context, LinearLayout layout) {
	}

	public void DisplayAd(int seconds) {
	}
}
