// Stand-in for the Waps offer-wall and ads SDK: a banner ad shown in the given layout; none arrives.
package com.waps;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView {
	public AdView(Context context, LinearLayout layout) {
	}

	public void DisplayAd() {
	}
}
