// Stand-in for the Tapjoy offer-wall and ads SDK: notified of points earned.
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
