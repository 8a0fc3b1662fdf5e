// Stand-in for the Tapjoy offer-wall and ads SDK: notified when a banner ad arrives.
package com.tapjoy;

import android.view.View;

public interface TapjoyDisplayAdNotifier {
	void getDisplayAdResponse(View adView);

	void getDisplayAdResponseFailed(String error);
}
