// Stand-in for the Waps offer-wall and ads SDK: the connection. No server is reached: the points
// balance starts at 0 and only awardPoints (a test's own call) credits it; the offer wall is only logged.
package com.waps;

import android.content.Context;
import android.util.Log;

public class AppConnect {
	private static AppConnect instance;
	private int points;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null) {
			instance = new AppConnect();
		}
		return instance;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints("points", points);
	}

	public void awardPoints(int amount, UpdatePointsNotifier notifier) {
		points += amount;
		notifier.getUpdatePoints("points", points);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		points -= amount;
		notifier.getUpdatePoints("points", points);
	}

	public void showOffers(Context context) {
		Log.i("Waps", "showOffers");
	}

	public void setPushIcon(int resId) {
	}

	public void setPushAudio(boolean open) {
	}

	public void getPushAd() {
	}

	public void setAdBackColor(int color) {
	}

	public void setAdForeColor(int color) {
	}
}
