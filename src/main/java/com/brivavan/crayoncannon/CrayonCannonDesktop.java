/*
 * Desktop launcher that starts the CrayonCannon game in an 800 by 480 window and passes itself in
 * as the platform handler. Most handler methods do nothing. showToast with one argument,
 * submitScore, showOfferList and buyMarket print to standard output, showExitDialog ends the
 * process, and getVersionName, getTapPoints and isInited return null, 0 and false.
 */
package com.brivavan.crayoncannon;

import com.badlogic.gdx.backends.jogl.JoglApplication;

import javax.microedition.lcdui.Graphics;

public class CrayonCannonDesktop implements ICCActivityHandler {

	public CrayonCannonDesktop()
	{
		
	}
	
	public static void main (String[] argv) {
		CrayonCannonDesktop application=new CrayonCannonDesktop();
		// CrayonCannon takes this handler as its only constructor argument, so every platform call
		// the game makes lands in the methods below.
		new JoglApplication(new CrayonCannon(application), "Ragdoll Cannon", 800, 480, false);
		
	}

	@Override
	public void init() {
	
	}

	@Override
	public void showExitDialog() {
		// Ends the JVM at once with status 0 instead of asking the player.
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
	public void achievement(int id, float percent, int opt) {
		
	}

	@Override
	public void showLeaderBoards() {
		
	}

	@Override
	public void setLanguage() {
		// Registers the font names used for regular, bold and italic text with the Graphics class.
		Graphics.setFontName("font", "font_bold", "font_italic");
		
	}

	@Override
	public String getVersionName() {
		// Callers get null here, so any use of the version string has to handle that.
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
		System.out.println("buy...market=-="+buyId);
	}

	@Override
	public void showEnterShopDialog(String confirmMsgs, int confirmBtnNum) {

	}

	@Override
	public void makeScreenShot(String nameFile) {

	}

	@Override
	public boolean isInited() {
		// Reports not initialised, and init leaves it that way because it does nothing.
		return false;
	}

	@Override
	public void showRewardView() {

	}

	@Override
	public void showConfirmDialog(String... params) {

	}


}
