// Stand-in for the OpenFeint leaderboard and achievement wrapper: no server is reached; calls are only logged.
package com.platform.openfeint;

import android.app.Activity;
import android.util.Log;

public class FOpenFeint {
	private static final String TAG = "FOpenFeint";
	public FOpenFeint(Activity activity, String appName, String appKey, String productSecret, String appId) {
	}

	public void setLeaderStr(String[] leaderboards) {
	}

	public void StartUI(int page) {
		Log.i(TAG, "ui " + page);
	}

	public void UnlockAchievement(int id) {
		Log.i(TAG, "achievement " + id);
	}

	public void submitScore(String leaderboardId, int score, String text) {
		Log.i(TAG, "score " + leaderboardId + " " + score);
	}
}
