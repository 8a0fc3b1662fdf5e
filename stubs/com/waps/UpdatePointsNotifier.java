// Stand-in for the Waps offer-wall and ads SDK: notified of the points balance.
package com.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
