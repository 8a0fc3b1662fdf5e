// Stand-in for the Tapjoy offer-wall and ads SDK: the connection. No server is reached: the points
// balance starts at 0, no ad arrives and the offer wall is only logged.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class TapjoyConnect {
	private static TapjoyConnect instance;
	private int points;

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		instance = new TapjoyConnect();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		// The notifier runs at once, before getTapPoints returns; Tapjoy calls it only once its
		// server replies.
		notifier.getUpdateTapPoints("points", points);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		points -= amount;
		notifier.getSpendPointsResponse("points", points);
	}

	public void enableBannerAdAutoRefresh(boolean enable) {
	}

	public void setBannerAdSize(String size) {
	}

	public void getDisplayAd(TapjoyDisplayAdNotifier notifier) {
		notifier.getDisplayAdResponseFailed("no ad");
	}

	public void showOffers() {
		Log.i("Tapjoy", "showOffers");
	}
}
