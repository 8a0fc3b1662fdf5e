/*
 * Hosts the CrayonCannon libGDX game in a full-screen Android activity and acts as its link to the
 * platform: the game calls this activity's interface methods, and those that touch the UI post a
 * Message whose what code picks a branch in handler, so dialogs, toasts, video and ads run on the
 * main thread. onCreate builds the views and the billing service, then queues the deferred ad and
 * promo setup through the same handler. Game gold arrives from in-app purchases reported to the
 * purchase observer and from offer-wall points, served by either Tapjoy or AppConnect as chosen
 * once in _laterInit and kept in the static useTapJoy flag. tapPoints mirrors the offer-wall
 * balance last reported.
 */
package com.ralrelio.firstdates;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.utils.StreamUtils;
import com.brivavan.common.PromoteActivity;
import com.brivavan.common.RewardHandler;
import com.brivavan.crayoncannon.CrayonCannon;
import com.brivavan.crayoncannon.ICCActivityHandler;
import com.brivavan.payment.BillingService;
import com.brivavan.payment.Consts;
import com.brivavan.payment.PurchaseDatabase;
import com.brivavan.payment.PurchaseObserver;
import com.brivavan.payment.ResponseHandler;
import com.ralrelio.util.AndroidTools;
import com.ralrelio.util.Share;
import com.mobclick.android.MobclickAgent;
import com.platform.openfeint.FOpenFeint;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyDisplayAdNotifier;
import com.tapjoy.TapjoyDisplayAdSize;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFeaturedAppNotifier;
import com.tapjoy.TapjoyFeaturedAppObject;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;
import com.tapjoy.TapjoyVideoNotifier;
import com.waps.AdView;
import com.waps.AppConnect;
import com.waps.MiniAdView;
import com.waps.UpdatePointsNotifier;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Vector;

import org.brivavan.exitpromo.ExitPromoListInitializer;
import org.brivavan.exitpromo.PromoGameBean;
import org.brivavan.promo.PromoteItem;
import org.brivavan.promo.PromoteLoader;
import org.brivavan.promo.PromoteNotification;
import org.brivavan.promo.ServiceStarter;
import org.brivavan.tool.Tool;
import org.ralrelio.vendor.Vendor;

/**
 * Implements the SDK listener interfaces so this one instance can be handed to billing, Tapjoy and
 * AppConnect as their callback target; the game itself talks to it through ICCActivityHandler and
 * RewardHandler.
 */
public class FirstDatesActivity extends AndroidApplication implements RewardHandler, Application, ICCActivityHandler, TapjoyNotifier,
		TapjoyFeaturedAppNotifier, TapjoySpendPointsNotifier, TapjoyDisplayAdNotifier, TapjoyAwardPointsNotifier,
		TapjoyEarnedPointsNotifier, TapjoyVideoNotifier, UpdatePointsNotifier {

	/**
	 * Preference key that onRestoreTransactionsResponse sets to true after a successful restore;
	 * restoreDatabase checks it, so the restore request is sent only until one succeeds.
	 */
	private static final String DB_INITIALIZED = "db_initialized";
	private static final String TAG = "FirstDates";
	/**
	 * Assigned in onCreate; getInstance returns null before that, and the static helpers
	 * (_enterAppOffers, setPushIcon) and the AppConnect calls all reach the activity through it.
	 */
	private static FirstDatesActivity instance;
	private View gameView;
	private GLSurfaceView gameSurfaceView;
	private CrayonCannon main;
	/**
	 * Indexed by buyMarket's index argument, so the order must match the point array there (index
	 * 0 is 3000, index 4 is 100000) and the item ids matched in onPurchaseStateChange.
	 */
	private static final CatalogEntry[] CATALOG = new CatalogEntry[] {
			new CatalogEntry("buy_3000_points", R.string.buy_3000_points, Managed.UNMANAGED),
			new CatalogEntry("buy_7000_points", R.string.buy_7000_points, Managed.UNMANAGED),
			new CatalogEntry("buy_20000_points", R.string.buy_20000_points, Managed.UNMANAGED),
			new CatalogEntry("buy_45000_points", R.string.buy_45000_points, Managed.UNMANAGED),
			new CatalogEntry("buy_100000_points", R.string.buy_100000_points, Managed.UNMANAGED), };

	/**
	 * Message code for handler; unlike the other codes it is public and static, and all codes must
	 * stay distinct because handleMessage switches on them.
	 */
	public static final int PLAY_VIDEO = 11;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Hide the window title.
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before any content is set, so this comes before the
		// setContentView below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		// Clearing the force-not-fullscreen flag keeps it from overriding the fullscreen flag set
		// just above.
		this.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Inflated without a parent; this layout holds the game container, the two ad bars and the
		// video view that the lookups below expect.
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.game, null);
		setContentView(layout);
		
		// Built before the game so the leaderboard, achievement and score calls that use Ffeint
		// always have a target.
		Ffeint = new FOpenFeint(this,AppName,AppKEY,ProSet,AppID);        
        Ffeint.setLeaderStr(LeaderList);
		game = (RelativeLayout) findViewById(R.id.gameView);
		tapjoyAd = (LinearLayout) findViewById(R.id.tapjoyAd);
		wapsAd = (LinearLayout) findViewById(R.id.wapsAd);
		// The game receives the activity as its handler; initializeForView then returns the view
		// libGDX renders into, which is placed inside the game container.
		main = new CrayonCannon(this);
		gameView = initializeForView(main, new com.badlogic.gdx.backends.android.AndroidApplicationConfiguration());
		game.addView(gameView);

		// gameSurfaceView stays null unless the view is a GLSurfaceView, which is why onPause and
		// onResume test it before forwarding.
		if (gameView instanceof GLSurfaceView) {
			gameSurfaceView = (GLSurfaceView) gameView;
		}

		// Set before laterInit; the deferred setup runs only after onCreate returns, so
		// getInstance is already valid when it needs it.
		instance = this;

		// Only queues LATER_INIT; because handler belongs to the main thread, _laterInit runs on a
		// later turn of the message loop, after onCreate has finished.
		laterInit();

		// mHandler is distinct from handler and is only passed to the purchase observer for its
		// callbacks.
		mHandler = new Handler();
		mDungeonsPurchaseObserver = new DungeonsPurchaseObserver(mHandler);
		mBillingService = new BillingService();
		mBillingService.setContext(this);
		mPurchaseDatabase = new PurchaseDatabase(this);

		// Registered here and again in onStart, and unregistered in onStop, so the observer gets
		// billing callbacks only while the activity is started.
		ResponseHandler.register(mDungeonsPurchaseObserver);
		// A false result sets cantPurchase at once so buyMarket only shows a toast;
		// onBillingSupported can still set it later.
		if (!mBillingService.checkBillingSupported()) {
			cantPurchase = true;

			System.out
					.println("=========================mBillingService.checkBillingSupported() not support");
		} else {
			System.out
					.println("=========================mBillingService.checkBillingSupported() support");
		}

		// The video view and its controller start hidden; doPlayVideo shows the video and the
		// completion listener below hides it again.
		video = (VideoView) findViewById(R.id.videoView);
		video.setVisibility(View.INVISIBLE);
		controller = new MediaController(this);
		controller.setVisibility(View.INVISIBLE);
		video.setMediaController(controller);
		// Reverses doPlayVideo: hides the video, shows the game container and view, and brings
		// both to the front again.
		video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				video.setVisibility(View.INVISIBLE);
				game.setVisibility(View.VISIBLE);
				gameView.setVisibility(View.VISIBLE);
				game.bringToFront();
				gameView.bringToFront();
			}
		});

		// doPlayVideo plays from this file path, so the logo asset is copied out once; an existing
		// file is reused without checking its content.
		File file = new File("/sdcard/logo.mp4");
		System.out.println("file.exists() " + file.exists());
		if (!file.exists()) {
			DataInputStream din = null;
			DataOutputStream dou = null;
			try {
				file.createNewFile();
				din = new DataInputStream(getAssets().open(
						"logo.mp4"));
				dou = new DataOutputStream(
						new FileOutputStream(file));
				// Copies in 2048-byte chunks while the asset stream reports bytes available,
				// writing only the count each read returned.
				while (din.available() > 0) {

					byte[] b = new byte[2048];
					int len = din.read(b);
					dou.write(b, 0, len);
				}
				// Closed here so the data is written before the finish log; the finally block
				// closes both streams again quietly whatever happened.
				dou.close();
				System.out.println("write finish============================");
			} catch (Exception e) {
				e.printStackTrace();
				// A copy cut short is removed, so that the next start copies again.
				file.delete();
			} finally {
				StreamUtils.closeQuietly(din);
				StreamUtils.closeQuietly(dou);
			}
		}

		setContentView(layout);

	}

	/**
	 * Stays false until _laterInit finishes; onResume asks for the point balance only after that,
	 * once one of the two SDKs has been set up.
	 */
	private boolean isLaterInited;
	private LinearLayout tapjoyAd;
	private LinearLayout wapsAd;

	/**
	 * Can be called from any thread; the real work happens in _laterInit when handler processes
	 * LATER_INIT.
	 */
	public void laterInit() {
		handler.sendEmptyMessage(LATER_INIT);
	}

	public void _laterInit() {
		// Tapjoy is chosen only when a launcher activity of package com.android.vending is
		// installed and Tool.getSPInChina returns false; otherwise AppConnect is used. The static
		// useTapJoy flag records this choice for every later offer, points and ad call.
		if (checkPackage("com.android.vending", "") && !Tool.getSPInChina(this)) {
			useTapJoy = true;
			TapjoyConnect.requestTapjoyConnect(getApplicationContext(),
					"YOUR_TAPJOY_APP_ID",
					"YOUR_TAPJOY_SECRET_KEY");

			// Points earned are reported to earnedTapPoints, which only logs; the balance request
			// below answers in getUpdateTapPoints or getUpdateTapPointsFailed.
			TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(
					this);

			TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);

			TapjoyConnect.getTapjoyConnectInstance().enableBannerAdAutoRefresh(
					true);
			TapjoyConnect.getTapjoyConnectInstance().setBannerAdSize(
					TapjoyDisplayAdSize.TJC_AD_BANNERSIZE_640X100);

			// Requests a banner; the reply arrives in getDisplayAdResponse.
			TapjoyConnect.getTapjoyConnectInstance().getDisplayAd(this);

		} else {
			useTapJoy = false;
			// The first getInstance call gets this activity; the balance request answers in
			// getUpdatePoints or getUpdatePointsFailed, and the mini ad is shown at once in the
			// AppConnect bar.
			AppConnect.getInstance(this);
			AppConnect.getInstance(getInstance()).getPoints(this);
			showMiniAd();
		}

		// Run in both branches; PromoteLoader.promoteItems is what showExitDialog later lists.
		ServiceStarter.start(this, this.getPackageName(), true);
		PromoteLoader.init(this, this.getPackageName(), true);
		PromoteNotification.init(this);

		// Set last, so onResume never refreshes points from a half-finished setup.
		isLaterInited = true;
		System.out
				.println("@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
	}

	/**
	 * The id travels in arg1, but handler calls doPlayVideo(0) and doPlayVideo ignores its
	 * argument, so the copied logo video always plays.
	 */
	public void playVideo(int id) {
		Message msg = new Message();
		msg.what = PLAY_VIDEO;
		msg.arg1 = id;
		handler.sendMessage(msg);
	}

	/**
	 * Hides the game behind the video and plays the file copied in onCreate; the completion
	 * listener restores the game views.
	 */
	private void doPlayVideo(int id) {
		video.setVisibility(View.VISIBLE);
		game.setVisibility(View.INVISIBLE);
		gameView.setVisibility(View.INVISIBLE);
		video.setVideoPath("file:///sdcard/logo.mp4");
		video.bringToFront();
		video.start();
		System.out.println("video.getWidth()=" + video.getWidth() + " "
				+ video.getHeight());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Re-registers because onStop unregisters; initializeOwnedItems only logs what the
		// purchase database holds.
		ResponseHandler.register(mDungeonsPurchaseObserver);
		initializeOwnedItems();
	}

	/**
	 * Reads the purchased items from the local purchase database and logs
	 * each of them.
	 */
	private void initializeOwnedItems() {

		// The cursor may be null, in which case nothing is read; the collected list is local and
		// is dropped after logging, and the finally block closes the cursor even if the column is
		// missing.
		Cursor cursor = mPurchaseDatabase.queryAllPurchasedItems();
		if (cursor != null) {
			Vector<String> ownedItems = new Vector<String>();
			try {
				int productIdCol = cursor
						.getColumnIndexOrThrow("_id");
				while (cursor.moveToNext()) {
					String productId = cursor.getString(productIdCol);
					ownedItems.add(productId);
					Log.i(TAG, "own item: " + productId);
				}
			} finally {
				cursor.close();
			}

		}
	}

	@Override
	public void showPromoteDialog() {
		// Shows the promotion dialog from PromoteNotification, using the activity returned by
		// getInstance.
		PromoteNotification.showDialog(getInstance());
	}

	/**
	 * Static counterpart of enterTapJoyOffers; opens the offer wall of whichever SDK useTapJoy
	 * selected.
	 */
	public static void _enterAppOffers() {
		if (useTapJoy) {
			TapjoyConnect.getTapjoyConnectInstance().showOffers();
		} else {
			AppConnect.getInstance(getInstance()).showOffers(getInstance());
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		ResponseHandler.unregister(mDungeonsPurchaseObserver);
	}

	/**
	 * If the database has not been initialized, we send a RESTORE_TRANSACTIONS
	 * request to Android Market to get the list of purchased items for this
	 * user.
	 */
	private void restoreDatabase() {
		// Called from onBillingSupported(true); getPreferences reads this activity's own
		// preference file, where the flag set on a successful restore is kept.
		SharedPreferences prefs = getPreferences(MODE_PRIVATE);
		boolean initialized = prefs.getBoolean(DB_INITIALIZED, false);
		if (!initialized) {
			mBillingService.restoreTransactions();
			Toast.makeText(this, R.string.restoring_transactions,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns the activity stored in onCreate, or null before then.
	 */
	public static FirstDatesActivity getInstance() {
		return instance;
	}

	/**
	 * Opens PromoteActivity with app_key set to firstdates in the extras.
	 */
	public void showRewardView() {
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		extras.putString("app_key", "firstdates");
		intent.putExtras(extras);
		intent.setClass(this, PromoteActivity.class);
		startActivity(intent);
	}

	/**
	 * Adds the gold and saves at once, so the reward is kept even if the process dies straight
	 * after.
	 */
	public void addRewardPoints(int sum) {
		main.addBuyGold(sum);
		main.saveGame();
	}

	/**
	 * Falls back to a fixed version string when the package lookup throws NameNotFoundException.
	 */
	public String getVersionName() {
		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "1.5.5";
		}
		return versionName;
	}

	@Override
	public void showEnterShopDialog(String info, int level) {
		Message msg = new Message();
		msg.what = SHOW_SHOP_INFO;
		msg.obj = info;
		msg.arg1 = level;
		handler.sendMessage(msg);
	}

	@Override
	public void makeScreenShot(String name) {
		try {
			File file = AndroidTools.makeCapture("/sdcard/" + name);
			Message msg = new Message();
			msg.what = SHOW_CAP;
			msg.obj = file;
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void showConfirmDialog(String... infos) {
		Message msg = new Message();
		msg.what = SHOW_COMFIRM_DIALOG;
		msg.obj = infos;
		handler.sendMessage(msg);
	}

	/**
	 * Always false; this build counts as the full version.
	 */
	public boolean isLiteVersion() {
		return false;
	}

	/**
	 * Any exception from parsing or starting the view intent, such as no app to handle the link,
	 * turns into a short toast posted through handler.
	 */
	public void showDetails(String url) {
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = SHOW_TOAST;
			msg.arg1 = Toast.LENGTH_SHORT;
			msg.obj = "Need Android Market.";
			handler.sendMessage(msg);
		}

	}

	// feint
	private FOpenFeint Ffeint;
	/**
	 * Passed to FOpenFeint in onCreate; submitScore indexes LeaderList with the game's leaderboard
	 * number.
	 */
	private String AppID = "YOUR_FEINT_APP_ID";
	private String AppKEY = "YOUR_FEINT_APP_KEY";
	private String ProSet = "YOUR_FEINT_PRODUCT_SECRET";
	private String AppName = "100datas";
	private String[] LeaderList = { "1141227", "1141237", "1145597" };

	public void openFeint() {
		System.out.println("open feint's ui");
		Ffeint.StartUI(0);
	}

	public void showLeaderBoards() {
		Ffeint.StartUI(2);
	}

	/**
	 * A length of 1 means a long toast and any other value a short one; the toast is shown by
	 * handler on the main thread.
	 */
	public void showToast(String str, int length) {
		Message msg = new Message();
		msg.what = SHOW_TOAST;
		if (length == 1) {
			msg.arg1 = Toast.LENGTH_LONG;
		} else {
			msg.arg1 = Toast.LENGTH_SHORT;
		}
		msg.obj = str;
		handler.sendMessage(msg);
	}

	/**
	 * Always posts a long toast.
	 */
	public void showToast(String str) {
		Message msg = new Message();
		msg.what = SHOW_TOAST;
		msg.arg1 = Toast.LENGTH_LONG;
		msg.obj = str;
		handler.sendMessage(msg);
	}

	@Override
	public void showVendor() {
		try {
			Uri uri = Uri.parse(Vendor.vendor);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = SHOW_TOAST;
			msg.arg1 = Toast.LENGTH_SHORT;
			msg.obj = "Need Android Market.";
			handler.sendMessage(msg);
		}
	}

	@Override
	public void init() {

	}

	private boolean inited;

	@Override
	public boolean isInited() {
		return inited;
	}

	/**
	 * The achievement is unlocked only when networkEnable reports a network; otherwise the call is
	 * dropped and not retried.
	 */
	@Override
	public void achievement(int id) {

		if (networkEnable()) {
			Ffeint.UnlockAchievement(id);
		}
	}

	@Override
	public void achievement(int id, float progress, int mode) {

		if (!networkEnable()) {
			return;
		}

	}

	/**
	 * Pauses the GL rendering as well as the analytics session; gameSurfaceView is null when the
	 * game view is not a GLSurfaceView.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		if (gameSurfaceView != null)
			gameSurfaceView.onPause();
	}

	/**
	 * Each resume after setup asks the chosen SDK for the balance, so offer points earned while
	 * away are turned into gold by getUpdateTapPoints or getUpdatePoints.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if (gameSurfaceView != null)
			gameSurfaceView.onResume();

		if (isLaterInited) {
			if (useTapJoy) {
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(this);
			} else {
				AppConnect.getInstance(getInstance()).getPoints(this);
			}
		}
	}

	/**
	 * Killing the process after destruction means static state such as instance and useTapJoy
	 * never carries into a later launch.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Returns true whenever any active network info exists, without checking whether it is
	 * actually connected.
	 */
	public boolean networkEnable() {
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm.getActiveNetworkInfo();

		if (active == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Ends the process directly, without finishing the activity or saving the game first.
	 */
	public void exit() {
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	/**
	 * Posts SHOW_EXIT so the exit dialog is built on the main thread even when the game calls this
	 * from its render thread.
	 */
	public void exitGame() {
		handler.sendEmptyMessage(SHOW_EXIT);
	}

	@Override
	public void shareGame() {
		// Shares the game text with the device model appended after a line break.
		Share.shareText(this, getString(R.string.share_game_title),
				getString(R.string.share_email_title), getString(R.string.str_share)+" \n Send By "+Build.MODEL, "");
	}

	/**
	 * The dialog is shown first and its window content is then replaced by the exit layout, which
	 * supplies the promo list and the yes and no buttons found below.
	 */
	public void showExitDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.exit, null);
		window.setContentView(layout);

		RelativeLayout layout1 = (RelativeLayout) findViewById(R.id.exitPromoList);
		Vector<PromoGameBean> gameBeans = new Vector<PromoGameBean>();

		// addSum counts listed promos and installSum, which starts at 1, counts those already
		// installed; with 4 items of which 1 is installed, addSum is 3 and installSum is 2. Only
		// installSum is reported.
		int addSum = 0;
		int installSum = 1;
		for (int i = 0; i < PromoteLoader.promoteItems.size(); i++) {
			PromoteItem item = PromoteLoader.promoteItems.get(i);
			// The title shows the price in red through an HTML font tag; addGame returns false and
			// skips the item when its package is already installed.
			if (addGame(
					gameBeans,
					Html.fromHtml(item.name
							+ "(<font color=\"#ff0000\">" + item.price + "</font>)"),
					Html.fromHtml(item.descript1), item.url, item.thumbBitmap)) {
				addSum++;
			} else {
				installSum++;
			}

		}
		notifyEvents("install_sum", ""+installSum);		
		ExitPromoListInitializer ep = new ExitPromoListInitializer(this,
				layout, gameBeans);

		// Yes ends the process through exit; no only closes the dialog.
		Button yes = (Button) layout.findViewById(R.id.yesbtn);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exit();
			}

		});
		Button no = (Button) layout.findViewById(R.id.nobtn);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}

		});

	}

	public boolean addGame(Vector<PromoGameBean> gameBeans, Spanned names,
			Spanned infos, String url, Bitmap icon) {
		PromoGameBean bean = new PromoGameBean();
		bean.name = names;
		bean.descript = infos;
		bean.url = url;
		bean.icon = icon;

		String pkg = bean.url.replace("market://details?id=", "");

		if (!checkPackage(pkg, "")) {
			gameBeans.add(bean);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same as the Bitmap overload but decodes a drawable id, falling back to the
	 * ic_marketplace_apps icon when decoding returns null.
	 */
	public boolean addGame(Vector<PromoGameBean> gameBeans, Spanned names,
			Spanned infos, String url, int icon) {
		PromoGameBean bean = new PromoGameBean();
		bean.name = names;
		bean.descript = infos;
		bean.url = url;

		Bitmap bitmapIcon = BitmapFactory.decodeResource(getResources(), icon);
		if (bitmapIcon == null) {
			bean.icon = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_marketplace_apps);
		} else {
			bean.icon = bitmapIcon;
		}

		String pkg = bean.url.replace("market://details?id=", "");

		if (!checkPackage(pkg, "")) {
			gameBeans.add(bean);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 检测是否安装 某包 包名 包.类名
	 */
	public boolean checkPackage(String packName, String actvityName) {
		boolean flag = false;
		// 列出当前所有程序，从而判断是否安装了 某包;
		PackageManager pckMan = getPackageManager();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List packageList = pckMan.queryIntentActivities(mainIntent, 0);
		for (int i = 0; i < packageList.size(); i++) {
			ResolveInfo app = (ResolveInfo) packageList.get(i);
			String pkg = app.activityInfo.packageName;
			String cls = app.activityInfo.name;
			// 有 该包
			if (pkg.equals(packName) || cls.equals(actvityName)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	public void error(String tag, String message, Throwable exception) {

	}

	@Override
	public void debug(String tag, String message) {

	}

	@Override
	public void debug(String tag, String message, Throwable exception) {

	}

	/**
	 * One argument logs a bare event and two log an event with a label; any other count is
	 * ignored.
	 */
	public void notifyEvents(String... params) {
		if (params.length == 1) {
			System.out
					.println("====================================EpicDefenseActivity.notifyEvents()"
							+ params[0]);
			MobclickAgent.onEvent(this, params[0]);
		} else if (params.length == 2) {
			System.out
					.println("====================================EpicDefenseActivity.notifyEvents()"
							+ params[0] + " " + params[1]);
			MobclickAgent.onEvent(this, params[0], params[1]);
		}
	}

	/**
	 * Local copy of the offer-wall balance, overwritten by each SDK reply and adjusted by
	 * spendTapPoints and addTapPoints.
	 */
	public int tapPoints;

	@Override
	public void earnedTapPoints(int amount) {
		System.out.println("EpicDefenseActivity.earnedTapPoints()" + amount);

	}

	@Override
	public int getTapPoints() {
		return tapPoints;
	}

	@Override
	public void setEnableAdRequest(boolean enable) {

	}

	/**
	 * Sends the spend to the active SDK and subtracts locally at once; a later
	 * getSpendPointsResponse overwrites tapPoints with the total the server reports.
	 */
	public void spendTapPoints(int sum) {
		if (useTapJoy) {
			TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(sum, this);
		} else {
			AppConnect.getInstance(getInstance()).spendPoints(sum, instance);
		}
		tapPoints -= sum;
	}

	@Override
	public void addTapPoints(int sum) {
		tapPoints += sum;

	}

	@Override
	public void enterTapJoyOffers() {
		if (useTapJoy) {
			TapjoyConnect.getTapjoyConnectInstance().showOffers();
		} else {
			AppConnect.getInstance(getInstance()).showOffers(getInstance());
		}
	}

	// Member variables for complete transactions
	private PurchaseDatabase mPurchaseDatabase;
	private BillingService mBillingService;
	private DungeonsPurchaseObserver mDungeonsPurchaseObserver;
	private Handler mHandler;

	// The current item name and sku, used when buying an item
	private String mItemName;
	private String mSku;
	/**
	 * Set when billing is unsupported or a request fails, and never cleared, so from then on
	 * buyMarket only shows a toast until the process restarts.
	 */
	private boolean cantPurchase;
	/**
	 * One purchasable product: its store sku, the string resource for its name, and whether it is
	 * managed.
	 */
	private static class CatalogEntry {
		public String sku;
		public int nameId;
		public Managed managed;

		public CatalogEntry(String sku, int nameId, Managed managed) {
			this.sku = sku;
			this.nameId = nameId;
			this.managed = managed;
		}
	}

	/** An enum to specify if the item being purchased is MANAGED or UNMANAGED */
	private enum Managed {
		MANAGED, UNMANAGED
	};

	/**
	 * A {@link PurchaseObserver} is used to get callbacks when Android Market
	 * sends messages to this application.
	 */
	private class DungeonsPurchaseObserver extends PurchaseObserver {
		private static final String TAG = "DungeonsPurchaseObserver";

		public DungeonsPurchaseObserver(Handler handler) {
			super(FirstDatesActivity.this, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			if (supported) {
				restoreDatabase();
			} else {
				cantPurchase = true;
				showToast(getString(R.string.billing_not_supported_message));

				System.out
						.println("showDialog(DIALOG_BILLING_NOT_SUPPORTED_ID);//TODO 弹出不可购买的菜单");

			}
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState,
				String itemId, int quantity, long purchaseTime,
				String developerPayload) {
			Log.i(TAG, "itemId: " + itemId + " "
					+ purchaseState.toString());

			if (purchaseState == Consts.PurchaseState.PURCHASED && itemId != null) {
				if (itemId.equals("buy_3000_points")) {
					main.addBuyGold(3000);
					notifyEvents("buy_points_success", "3000");
				} else if (itemId.equals("buy_7000_points")) {
					main.addBuyGold(7000);
					notifyEvents("buy_points_success", "7000");
				} else if (itemId.equals("buy_20000_points")) {
					main.addBuyGold(20000);
					notifyEvents("buy_points_success", "20000");
				} else if (itemId.equals("buy_45000_points")) {
					main.addBuyGold(45000);
					notifyEvents("buy_points_success", "45000");
				} else if (itemId.equals("buy_100000_points")) {
					main.addBuyGold(100000);
					notifyEvents("buy_points_success", "100000");
				}
			}
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				Log.i(TAG, request.mProductId + " sending purchase request");
			} else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
				Log.i(TAG, request.mProductId + " dismissed purchase dialog");
			} else {
				Log.i(TAG, request.mProductId + " request purchase returned ");
			}
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
			if (responseCode == Consts.ResponseCode.RESULT_OK) {
				// Update the shared preferences so that we don't perform
				// a RestoreTransactions again.
				SharedPreferences prefs = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor edit = prefs.edit();
				edit.putBoolean(DB_INITIALIZED, true);
				edit.commit();
			}
		}
	}

	RelativeLayout game;
	VideoView video;
	MediaController controller;

	/**
	 * Created on the main thread with the activity, so every branch here runs on the UI thread no
	 * matter which thread posted the message. arg1 is read as level for all messages but is used
	 * as such only by SHOW_SHOP_INFO.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			int level = msg.arg1;
			switch (msg.what) {
			// arg1 is ignored here; the logo video always plays.
			case PLAY_VIDEO:
				doPlayVideo(0);
				break;
			case LATER_INIT:
				_laterInit();
				break;
			// SHOW_AD and HIDE_AD act only in Tapjoy mode; in AppConnect mode they do nothing.
			case SHOW_AD:
				if (useTapJoy) {
					showTapJoyAd();
				}
				break;
			case HIDE_AD:
				if (useTapJoy) {
					hideTapJoyAd();
				}
				break;
			// Here arg1 holds the toast length chosen by showToast.
			case SHOW_TOAST:
				Toast.makeText(FirstDatesActivity.this, msg.obj.toString(),
						msg.arg1).show();
				break;
			// The buy button spends the level's gold, for example showEnterShopDialog(text, 3)
			// leads to SpendLVGold(3), and logs buy_unlock; the second button only closes the
			// dialog.
			case SHOW_SHOP_INFO:
				String info = (String) msg.obj;
				AlertDialog dlg = new AlertDialog.Builder(FirstDatesActivity.this).create();
				dlg.setTitle(getString(R.string.str_tips));
				dlg.setMessage(info);
				DialogInterface.OnClickListener lis = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						main.SpendLVGold(level);
						notifyEvents("buy_unlock");
					}
				};
				dlg.setButton(getString(R.string.str_buypoints), lis);
				DialogInterface.OnClickListener lis2 = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				};
				dlg.setButton2(getString(R.string.str_knowthat), lis2);

				dlg.show();
				break;
			case SHOW_CAP:
				final File file = (File) msg.obj;
				// A null file gives no dialog.
				if (file != null) {
					final Dialog dialog = new Dialog(FirstDatesActivity.this);
					dialog.setTitle(R.string.share_title);

					RelativeLayout layout = (RelativeLayout) View.inflate(FirstDatesActivity.this, R.layout.cap_share, null);
					dialog.setContentView(layout);

					TextView txt = (TextView) layout
							.findViewById(R.id.textView1);
					txt.setText(file.getPath());

					ImageView img = (ImageView) layout
							.findViewById(R.id.imageView1);
					// Decodes the whole capture for the preview.
					Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
					img.setImageBitmap(bitmap);

					final EditText editText = (EditText) layout
							.findViewById(R.id.editText1);

					ImageButton btn = (ImageButton) layout
							.findViewById(R.id.imageButton1);
					btn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Sends the picture with the player's text plus the device model
							// appended.
							Share.sharePic(
									FirstDatesActivity.this,
									file,
									getString(R.string.share_title),
									getString(R.string.share_email_title),
									editText.getText().toString()
											+ " \n Send By " + Build.MODEL,
									getString(R.string.email));

						}
					});

					ImageButton btn2 = (ImageButton) layout
							.findViewById(R.id.imageButton2);
					btn2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

					dialog.show();

				}
				break;
			case SHOW_EXIT:
				showExitDialog();
				break;
			case SHOW_COMFIRM_DIALOG:
				// Expects title, message and button label in slots 0 to 2, as showConfirmDialog
				// documents.
				String[] infos = (String[]) msg.obj;

				AlertDialog dlg2 = new AlertDialog.Builder(FirstDatesActivity.this).create();
				dlg2.setTitle(infos[0]);
				dlg2.setMessage(infos[1]);
				DialogInterface.OnClickListener lis3 = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				};
				dlg2.setButton(infos[2], lis3);
				dlg2.show();
				break;
			}
		}

	};

	@Override
	public void setLanguage() {

	}

	/**
	 * LeaderboardID indexes LeaderList, so it must be 0 to 2; Desc is not passed on.
	 */
	@Override
	public void submitScore(int LeaderboardID, int nScore, String Desc) {
		System.out.println("submitScore's Id====" + LeaderboardID
				+ "   score==" + nScore);
		Ffeint.submitScore(LeaderList[LeaderboardID], nScore, "");
	}

	@Override
	public void buyMarket(int index) {

		int point[] = { 3000, 7000, 20000, 45000, 100000 };
		if (!cantPurchase) {
			mItemName = getString(CATALOG[index].nameId);
			mSku = CATALOG[index].sku;
			Log.d(TAG, "buying: " + mItemName + " sku: " + mSku);
			notifyEvents("buy_points", ""+point[index]);
			if (!mBillingService.requestPurchase(mSku, null)) {
				cantPurchase = true;
				showToast(getString(R.string.billing_not_supported_message));
			}

		} else {
			showToast(getString(R.string.billing_not_supported_message));
		}

	}

	@Override
	public void showOfferList() {
		enterTapJoyOffers();
	}

	/**
	 * Replaces the local count with the total the server reports.
	 */
	@Override
	public void getAwardPointsResponse(String currencyName, int pointTotal) {
		tapPoints = pointTotal;
		System.out.println("EpicDefenseActivity.getAwardPointsResponse() "
				+ currencyName + ": " + pointTotal);
	}

	@Override
	public void getAwardPointsResponseFailed(String error) {

		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(10000l);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(
						FirstDatesActivity.this);
			}
		}).start();
	}

	@Override
	public void getSpendPointsResponse(String currencyName, int pointTotal) {
		// Replaces the local count with the server total after a spend.
		tapPoints = pointTotal;
		System.out.println("EpicDefenseActivity.getSpendPointsResponse()"
				+ pointTotal);
	}

	@Override
	public void getSpendPointsResponseFailed(String error) {

		System.out
				.println("EpicDefenseActivity.getSpendPointsResponseFailed()"
						+ error);
	}

	/**
	 * Turns the whole positive balance into game gold: a balance of 150 spends 150 through
	 * spendTapPoints, leaving tapPoints at 0, and adds 150 gold. Zero or negative totals change
	 * nothing.
	 */
	@Override
	public void getUpdateTapPoints(String currencyName, int pointTotal) {
		if (pointTotal > 0) {
			tapPoints = pointTotal;
			spendTapPoints(pointTotal);
			main.addBuyGold(pointTotal);
			notifyEvents("appoffer_success");
			System.out.println("Firstdates.getUpdatePoints()" + pointTotal);
		}
	}

	@Override
	public void getUpdateTapPointsFailed(String error) {
		// Same 10-second retry as getAwardPointsResponseFailed.
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(10000l);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(
						FirstDatesActivity.this);
			}
		}).start();
	}

	/**
	 * AppConnect counterpart of getUpdateTapPoints: a positive balance is spent and added to the
	 * game's gold.
	 */
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		if (pointTotal > 0) {
			tapPoints = pointTotal;
			spendTapPoints(pointTotal);
			main.addBuyGold(pointTotal);
			notifyEvents("appoffer_success");
			System.out.println("EpicDefenseActivity.getUpdatePoints()"
					+ pointTotal);
		}
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(10000l);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(
						FirstDatesActivity.this);
			}
		}).start();
	}

	@Override
	public void videoError(int statusCode) {
		System.out.println("EpicDefenseActivity.videoError()");
	}

	@Override
	public void videoComplete() {
		System.out.println("EpicDefenseActivity.videoComplete()");
	}

	@Override
	public void videoReady() {
		System.out.println("EpicDefenseActivity.videoReady()");
	}

	@Override
	public void getDisplayAdResponseFailed(String error) {
		System.out.println("EpicDefenseActivity.getDisplayAdResponseFailed()"
				+ error);
	}

	@Override
	public void getFeaturedAppResponse(
			TapjoyFeaturedAppObject featuredAppObject) {
		System.out.println("EpicDefenseActivity.getFeaturedAppResponse()");
	}

	@Override
	public void getFeaturedAppResponseFailed(String error) {
		System.out
				.println("EpicDefenseActivity.getFeaturedAppResponseFailed()"
						+ error);
	}

	public View tapJoyAdView;

	@Override
	public void getDisplayAdResponse(View adView) {

	}

	/**
	 * Does nothing until tapJoyAdView has been set.
	 */
	public void showTapJoyAd() {
		if (tapJoyAdView != null) {
			tapjoyAd.setVisibility(View.VISIBLE);
			tapJoyAdView.setVisibility(View.VISIBLE);
		}
	}

	public void hideTapJoyAd() {
		if (tapJoyAdView != null) {
			tapjoyAd.setVisibility(View.INVISIBLE);
			tapJoyAdView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Message codes that handler switches on; together with PLAY_VIDEO they must stay distinct.
	 */
	private final int SHOW_UPGRADE = 3;
	private final int SHOW_TOAST = 4;
	private final int REC_SCORE = 5;

	private final int SHOW_SHOP_INFO = 6;
	private final int SHOW_CAP = 7;
	private final int SHOW_EXIT = 9;
	private final int SHOW_COMFIRM_DIALOG = 10;
	public final int SHOW_AD = 1;
	public final int HIDE_AD = 2;
	private final int LATER_INIT = 13;
	private final int AppOfferDialog=14;

	/**
	 * Defaults to true until _laterInit decides; static, so the static helpers can read it.
	 */
	public static boolean useTapJoy = true;

	public void showdialog(int MisId) {
		Message msg = new Message();
		msg.what = AppOfferDialog;
		msg.arg1 = MisId;
		handler.sendMessage(msg);
	}
	/**
	 * Creates a new AdView in the AppConnect bar on each call.
	 */
	public void showWapsAd(){
		wapsAd.setVisibility(View.VISIBLE);
		AdView adView = new AdView(getInstance(),wapsAd);
		adView.DisplayAd();
	}
	public void hideWapsAd(){
		wapsAd.setVisibility(View.INVISIBLE);
	}
	public static void setPushIcon(int Res_Id){
		AppConnect.getInstance(getInstance()).setPushIcon(Res_Id);
		
	}
	public void setPushAudio(boolean isOpen){
		AppConnect.getInstance(getInstance()).setPushAudio(isOpen);
	}
	public void getPushAd(){
		AppConnect.getInstance(getInstance()).getPushAd();
	}
	/**
	 * Each component is packed by Color.argb and is expected to be in 0 to 255.
	 */
	public void setMiniBackColor(int alpha,int red,int green,int blue) {
		AppConnect.getInstance(getInstance()).setAdBackColor(Color.argb(alpha, red, green, blue));
	}
	public void setMiniForeColor(int alpha,int red,int green,int blue) {
		AppConnect.getInstance(getInstance()).setAdForeColor(Color.argb(alpha, red, green, blue));
	}
	/**
	 * Called from _laterInit's AppConnect branch; each call creates a new MiniAdView in the
	 * AppConnect bar and makes the bar visible.
	 */
	public void showMiniAd(){
		wapsAd.setVisibility(View.VISIBLE);
		MiniAdView appView = new MiniAdView(getInstance(), wapsAd);
		appView.DisplayAd(30);
	}
	public void hideMiniAd(){
		wapsAd.setVisibility(View.INVISIBLE);
		MiniAdView appView = new MiniAdView(getInstance(), wapsAd);
		appView.DisplayAd(30);
	}
}
