/*
 * Drives FirstDatesActivity under Robolectric and checks what it does with its views, dialogs,
 * toasts, started intents, billing answers, offer-wall points and the game's record file. Each
 * test builds a fresh, resumed activity through start(). Afterwards stop() tears it down and
 * clears the static promotion list and Gdx.gl, so nothing carries into the next test. Effects are
 * read back through shadows: the main looper is idled so posted work has run, dialogs and toasts
 * come from the shadow registries, and calls to outside services are matched as exact log lines.
 */
package com.ralrelio.firstdates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cat.platform.android.resource.CatFileReader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.brivavan.crayoncannon.CrayonCannon;
import com.brivavan.payment.BillingService;
import com.brivavan.payment.Consts;
import com.brivavan.payment.ResponseHandler;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.waps.AppConnect;

import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import javax.imageio.ImageIO;

import org.brivavan.promo.PromoteItem;
import org.brivavan.promo.PromoteLoader;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralrelio.vendor.Vendor;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * instrumentedPackages loads the libgdx Android backend through Robolectric's instrumenting class
 * loader. ShadowAndroidGraphics needs this because the class it replaces is outside the Android
 * SDK.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class FirstDatesActivityTest {
	private ActivityController<FirstDatesActivity> controller;
	private FirstDatesActivity activity;

	private FirstDatesActivity start() {
		// setup() runs create, start, postCreate, resume and visible. The controller is kept so
		// that stop() and the tests can drive later lifecycle steps.
		controller = Robolectric.buildActivity(FirstDatesActivity.class).setup();
		return activity = controller.get();
	}

	@After
	public void stop() {
		// Assumes start() ran in the test; otherwise controller is null.
		controller.pause().stop().destroy();
		PromoteLoader.promoteItems.clear();
		Gdx.gl = null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** buyGold in the game's record file (after 5 chapter flags and 300 ints). */
	private static int coins() throws Exception {
		// Needs the game to have saved its record. The offset is 1205 = 5 one-byte flags + 300
		// four-byte ints, and the int after that is the coin count.
		DataInputStream in = new DataInputStream(Gdx.files.external(CrayonCannon.REC_FILE).read());
		in.skipBytes(1205);
		int coins = in.readInt();
		in.close();
		return coins;
	}

	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	/** Puts an app with a launcher activity on the device. */
	private static void install(String pkg) {
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = pkg;
		app.activityInfo.name = pkg + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), app);
	}

	private AlertDialog unlockDialog() {
		activity.showEnterShopDialog("spend 1000 coins to unlock?", 5);
		idle();
		// Each call opens a new dialog, and the latest one is taken only after idling so that it
		// exists.
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("spend 1000 coins to unlock?", shadowOf(dlg).getMessage().toString());
		return dlg;
	}

	private Intent sent() {
		// Each call consumes one started intent. That intent must be a chooser, and the
		// ACTION_SEND intent it wraps is what gets returned.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send;
	}

	@Test
	public void startsWithGameViewAdsAndOwnedItems() {
		// Reported before start(), so the purchase lands in the purchase database. The activity
		// must read it back from there at start and log it as owned.
		ResponseHandler.purchaseResponse(RuntimeEnvironment.getApplication(), Consts.PurchaseState.PURCHASED,
				"buy_7000_points", 0, null);
		start();
		ViewGroup game = activity.findViewById(R.id.gameView);
		assertTrue(game.getChildAt(0) instanceof GLSurfaceView);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.wapsAd).getVisibility());
		assertFalse(FirstDatesActivity.useTapJoy);
		assertTrue(logged("FirstDates", "own item: buy_7000_points"));
	}

	@Test
	public void theGameReadsItsLevelsAndOpensItsSoundsAsAssets() throws Exception {
		start();
		DataManager levels = DataManager.createWorldData(new DataInputStream(CatFileReader.read("cc/physics/2.pwd").read()));
		assertEquals(100, levels.getBodys().size());
		// as AndroidAudio opens music and sounds; left open, as closing it needs java.io opened to Robolectric
		AssetFileDescriptor fd = ((AndroidFileHandle) CatFileReader.read("cc/sound/bg.ogg")).getAssetFileDescriptor();
		assertTrue(fd.getLength() > 0);
	}

	@Test
	public void offersComeFromTapjoyWithTheMarketOutsideChinaElseFromWaps() {
		install("com.android.vending");
		start();
		assertTrue(FirstDatesActivity.useTapJoy);
		// Torn down by hand. start() then replaces controller, so stop() handles only the second
		// activity.
		controller.pause().stop().destroy();
		// 46001 begins with China's mobile country code 460. This turns useTapJoy off again even
		// though the market is still installed.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimOperator("46001");
		start();
		assertFalse(FirstDatesActivity.useTapJoy);
	}

	@Test
	public void unlockSpendsCoinsWhenTheySuffice() throws Exception {
		// The final balance shows the unlock costs 1000: 1200 - 1000 = 200.
		start().addRewardPoints(1200);
		unlockDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("unlock success", ShadowToast.getTextOfLatestToast());
		assertEquals(200, coins());
	}

	@Test
	public void unlockFailsWithoutCoinsAndTheOtherButtonOnlyCloses() throws Exception {
		// One coin short of 1000, so the unlock fails and the balance stays at 999.
		start().addRewardPoints(999);
		AlertDialog dlg = unlockDialog();
		// The negative button only dismisses the dialog: no toast is shown and no coins move.
		dlg.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dlg.isShowing());
		assertEquals(0, ShadowToast.shownToastCount());
		unlockDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("unlock failed,need more coins", ShadowToast.getTextOfLatestToast());
		assertEquals(999, coins());
	}

	@Test
	public void buyMarketSaysBillingIsUnsupported() {
		// The billing stub reports no support, so buying goes straight to the not-supported toast.
		start().buyMarket(0);
		idle();
		assertEquals(activity.getString(R.string.billing_not_supported_message), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void onlyAReportedPurchaseCreditsItsCoins() throws Exception {
		start();
		// CANCELED credits nothing. Only the PURCHASED 20000-point pack reaches the record, and
		// only after idle runs the observer callback that the handler posted.
		ResponseHandler.purchaseResponse(activity, Consts.PurchaseState.CANCELED, "buy_3000_points", 0, null);
		ResponseHandler.purchaseResponse(activity, Consts.PurchaseState.PURCHASED, "buy_20000_points", 0, null);
		idle();
		assertEquals(20000, coins());
		assertTrue(logged("MobclickAgent", "event buy_points_success 20000"));
	}

	@Test
	public void restoreTransactionsMarksTheDatabaseInitialised() {
		start();
		// The observer is called directly, so no idle is needed. RESULT_OK must set db_initialized
		// in the activity's private preferences (mode 0).
		ResponseHandler.responseCodeReceived(activity, new BillingService.RestoreTransactions(),
				Consts.ResponseCode.RESULT_OK);
		assertTrue(activity.getPreferences(0).getBoolean("db_initialized", false));
	}

	@Test
	public void offerWallPointsAreSpentAsCoins() throws Exception {
		start();
		// Awarded points are moved into coins when the activity resumes, leaving 0 on the wall and
		// 500 in the record.
		AppConnect.getInstance(activity).awardPoints(500, activity);
		controller.pause().resume();
		assertEquals(500, coins());
		assertEquals(0, activity.getTapPoints());
	}

	@Test
	public void exitDialogListsGamesNotInstalledAndNoCloses() {
		start();
		// The second package is installed below, so only the first may be listed.
		String[] pkgs = { "org.example.other", "org.example.installed" };
		for (String pkg : pkgs) {
			PromoteItem item = new PromoteItem();
			item.name = pkg;
			item.price = "free";
			item.descript1 = "fun";
			item.url = "market://details?id=" + pkg;
			PromoteLoader.promoteItems.add(item);
		}
		install(pkgs[1]);
		activity.exitGame();
		idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) ((ViewGroup) dlg.findViewById(R.id.exitPromoList)).getChildAt(0);
		assertEquals(1, list.getAdapter().getCount());
		// Each row reads as name(price). install_sum still reports 2 even though only one entry is
		// listed.
		assertEquals("org.example.other(free)", list.getAdapter().getItem(0).toString());
		assertTrue(logged("MobclickAgent", "event install_sum 2"));
		dlg.findViewById(R.id.nobtn).performClick();
		assertFalse(dlg.isShowing());
	}

	@Test
	public void shareGameSendsItsText() {
		start().shareGame();
		Intent send = sent();
		// Only the prefix is fixed, so any text appended after str_share still passes.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.str_share)));
		assertEquals(activity.getString(R.string.share_email_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void makeScreenShotWritesThePictureAndSharesIt() throws Exception {
		start();
		// The GPU's screen: a 4x2 viewport whose bottom row (GL's first) is red and top row blue.
		Gdx.gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class },
				(proxy, m, a) -> {
					if (m.getName().equals("glGetIntegerv")) {
						((IntBuffer) a[1]).put(new int[] { 0, 0, 4, 2 });
					} else if (m.getName().equals("glReadPixels")) {
						// There are four bytes per pixel. Pixels 0..3 get byte i*4 (red) set, and
						// pixels 4..7 get byte i*4+2 (blue).
						for (int i = 0; i < 8; i++) {
							((ByteBuffer) a[6]).put(i * 4 + (i < 4 ? 0 : 2), (byte) 255);
						}
					}
					return null;
				});
		activity.makeScreenShot("shot.png");
		idle();
		Dialog dlg = ShadowDialog.getLatestDialog();
		// The dialog shows the saved file's path in textView1, which is how the test finds the
		// written PNG.
		File file = new File(((TextView) dlg.findViewById(R.id.textView1)).getText().toString());
		BufferedImage img = ImageIO.read(file);
		assertEquals(4, img.getWidth());
		// GL rows run bottom-up and image rows run top-down. So GL's first (red) row must land in
		// image row 1, and the blue row in image row 0.
		assertEquals(0xffff0000, img.getRGB(3, 1));
		assertEquals(0xff0000ff, img.getRGB(0, 0));
		dlg.findViewById(R.id.imageButton1).performClick();
		assertEquals(Uri.fromFile(file), sent().getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void confirmDialogShowsItsText() {
		start().showConfirmDialog("Title", "Message", "OK");
		idle();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dlg).getTitle().toString());
		assertEquals("Message", shadowOf(dlg).getMessage().toString());
		assertEquals("OK", dlg.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void toastsShowTheirTextForTheirLength() {
		start().showToast("long");
		activity.showToast("short", 0);
		activity.showToast("long too", 1);
		idle();
		// A toast with no length given is long. The arguments 0 and 1 line up with LENGTH_SHORT
		// and LENGTH_LONG, whose values are 0 and 1.
		int[] lengths = { Toast.LENGTH_LONG, Toast.LENGTH_SHORT, Toast.LENGTH_LONG };
		for (int i = 0; i < 3; i++) {
			assertEquals(lengths[i], shadowOf(activity.getApplication()).getShownToasts().get(i).getDuration());
		}
		assertEquals("long too", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void showDetailsAndShowVendorOpenTheirUrls() {
		start().showDetails("market://details?id=org.example");
		assertEquals(Uri.parse("market://details?id=org.example"), shadowOf(activity).getNextStartedActivity().getData());
		activity.showVendor();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(Vendor.vendor), view.getData());
	}

	@Test
	public void eventsScoresAchievementsAndLeaderboardsReachTheirServices() {
		start().notifyEvents("one");
		activity.notifyEvents("two", "2");
		activity.submitScore(1, 50, null);
		activity.achievement(3);
		activity.showLeaderBoards();
		// With no active network, the later achievement(4) is never logged; calls made before the
		// change remain logged.
		shadowOf((ConnectivityManager) activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		activity.achievement(4);
		assertTrue(logged("MobclickAgent", "event one"));
		assertTrue(logged("MobclickAgent", "event two 2"));
		// Board 1 reaches the service as id 1141237, so the activity maps its own board numbers to
		// the service's ids.
		assertTrue(logged("FOpenFeint", "score 1141237 50"));
		assertTrue(logged("FOpenFeint", "achievement 3"));
		assertFalse(logged("FOpenFeint", "achievement 4"));
		assertTrue(logged("FOpenFeint", "ui 2"));
	}

	@Test
	public void playVideoShowsTheVideoView() {
		start().playVideo(0);
		idle();
		VideoView video = activity.findViewById(R.id.videoView);
		assertEquals(View.VISIBLE, video.getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.gameView).getVisibility());
		// INVISIBLE, not GONE, so the game view keeps its layout space while the video plays from
		// the SD card root.
		assertEquals("file:///sdcard/logo.mp4", shadowOf(video).getVideoPath());
	}

	@Test
	public void pauseAndResumePassOn() {
		start();
		// Clears the resume logged during setup(), so only this pause and resume are seen.
		ShadowLog.clear();
		controller.pause();
		assertTrue(logged("MobclickAgent", "pause"));
		assertFalse(logged("MobclickAgent", "resume"));
		controller.resume();
		assertTrue(logged("MobclickAgent", "resume"));
	}
}
