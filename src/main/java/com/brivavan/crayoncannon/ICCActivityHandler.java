/*
 * Lists every call the game makes to its host platform: dialogs, toasts, sharing, scores,
 * achievements, offers, purchases and screenshots. Each launcher supplies its own behaviour.
 */
package com.brivavan.crayoncannon;

public interface ICCActivityHandler {

	/**
	 * Plain int values 0 and 1; no method here takes or returns them.
	 */
	public static final int EN = 0;
	public static final int CN = 1;

	public void init();

	public void setLanguage();
	
	// 显示一个对话框
	public void showExitDialog();

	public void showToast(String str, int length);

	public void showToast(String str);

	public void shareGame();
	
	public String getVersionName();

	public void setEnableAdRequest(boolean enable);

	public void showDetails(String url);

	public void showVendor();

	public void openFeint();

	/**
	 * Takes a board index, a score and a time string; the desktop launchers only print them.
	 */
	public void submitScore(int LeaderStr, int Score,String time);
	
	public void achievement(int id);
	
	public void achievement(int id,float percent,int opt);

	public void showLeaderBoards();
	
	/**
	 * Varargs, so callers may pass any number of strings, including none.
	 */
	public void notifyEvents(String... param);
	
	public int getTapPoints();
	
	public void addTapPoints(int sum);

	public void showOfferList();
	
	public void enterTapJoyOffers();
	
	public void exitGame();

	public void showPromoteDialog();

	public void buyMarket(int Id);

	public void showEnterShopDialog(String confirmMsgs, int confirmBtnNum);

	public void makeScreenShot(String nameFile);
	
	public boolean isInited();
	
	public void showRewardView();

	public void showConfirmDialog(String...param);
}
