/*
 * Desktop launcher that starts the same CrayonCannon game in a smaller 533 by 320 window, with
 * itself as the platform handler. Its methods behave like those of the 800 by 480 launcher: most
 * are empty, a few print to standard output, showExitDialog ends the process, and getVersionName,
 * getTapPoints and isInited return null, 0 and false.
 */
package com.brivavan.crayoncannon;

import com.badlogic.gdx.backends.jogl.JoglApplication;

import javax.microedition.lcdui.Graphics;

public class CrayonCannonFreeDesktop implements ICCActivityHandler {

	public CrayonCannonFreeDesktop()
	{
		
	}
	
	public static void main (String[] argv) {
		CrayonCannonFreeDesktop application=new CrayonCannonFreeDesktop();
		// 533 by 320 keeps about the same 5:3 shape as 800 by 480 (800 / 480 = 1.667, 533 / 320 =
		// 1.666).
		new JoglApplication(new CrayonCannon(application), "Ragdoll Cannon", 533, 320, false);
		
	}

	@Override
	public void init() {
	
	}

	@Override
	public void showExitDialog() {
		// Ends the JVM at once with status 0; no dialog is shown.
		System.exit(0);
	}

	@Override
	public void showToast(String str, int length) {
		
	}

	@Override
	public void showToast(String str) {
		System.out.println(str);
	}

	@Override
	public void shareGame() {
		
		
	}


	@Override
	public void setEnableAdRequest(boolean enable) {
		
	}

	@Override
	public void showDetails(String url) {
		
	}

	@Override
	public void showVendor() {
		
	}
	
	@Override
	public void openFeint() {
		
	}

	@Override
	public void submitScore(int LeaderStr, int Score,String time) {
		System.out.println("submit score "+LeaderStr+Score+" "+time);
	}

	@Override
	public void achievement(int id) {
		
	}

	@Override
	public void achievement(int id, float progress, int opt) {
		
	}

	@Override
	public void showLeaderBoards() {
		
	}

	@Override
	public void setLanguage() {
		// Registers the font names for regular, bold and italic text with the Graphics class.
		Graphics.setFontName("font", "font_bold", "font_italic");
		
	}

	@Override
	public String getVersionName() {
		// Null goes back to the caller, who has to handle it.
		return null;
	}

	@Override
	public void notifyEvents(String... params) {

	}

	@Override
	public int getTapPoints() {
		return 0;
	}

	@Override
	public void addTapPoints(int sum) {

	}

	@Override
	public void showOfferList() {
		System.out.println("show offerlist");
	}

	@Override
	public void enterTapJoyOffers() {

	}

	@Override
	public void exitGame() {

	}

	@Override
	public void showPromoteDialog() {

	}

	@Override
	public void buyMarket(int buyId) {
		System.out.println("buy... market=="+buyId);
	}

	@Override
	public void showEnterShopDialog(String confirmMsgs, int confirmBtnNum) {

	}

	@Override
	public void makeScreenShot(String nameFile) {

	}

	@Override
	public boolean isInited() {
		// Reports not initialised, since init does nothing here.
		return false;
	}

	@Override
	public void showRewardView() {

	}

	@Override
	public void showConfirmDialog(String... params) {

	}



}
