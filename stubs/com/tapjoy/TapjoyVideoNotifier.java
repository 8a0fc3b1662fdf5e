// Stand-in for the Tapjoy offer-wall and ads SDK: notified of video ads.
package com.tapjoy;

public interface TapjoyVideoNotifier {
	void videoError(int statusCode);

	void videoReady();

	void videoComplete();
}
