// Stand-in for the Tapjoy offer-wall and ads SDK: notified of the points balance.
package com.tapjoy;

public interface TapjoyNotifier {
	void getUpdateTapPoints(String currencyName, int pointTotal);

	void getUpdateTapPointsFailed(String error);
}
