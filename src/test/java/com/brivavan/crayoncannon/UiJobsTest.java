/*
 * UI tests that share one running game and run in name order. a_ runs first because the logo scene
 * only plays at start; the other tests jump straight to a screen through setState. Taps are in
 * window pixels, which equal the virtual screen at 800x480, and pixel reads draw a fresh frame.
 * Recorded handler calls show which platform actions a button triggers.
 */
package com.brivavan.crayoncannon;

import static com.brivavan.crayoncannon.GameHarness.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;

import framework.animation.normal.Playerr;
import framework.util.AniFont;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The framework's UI jobs through CrayonCannon in its desktop window, then AniFont's rules. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UiJobsTest {
	static final int COVER = 0, SELECTLV = 1, MAIN = 2, VIC = 3, INTRO = 6, LOGO = 7, CLASS = 8, PAUSE = 9, SUCCESS = 10,
			SHOP = 11, BUYMIS = 12, HELP = 13;

	@BeforeClass
	public static void start() {
		game();
	}

	private static void go(int state) {
		invoke("setState", state);
	}

	@Test
	public void a_logoPlaysItsFramesThenCoverWithMusic() {
		assertEquals(LOGO, state());
		// The loop waits up to 500 frames for the logo to hand over to the cover.
		for (int i = 0; i < 500 && state() == LOGO; i++) {
			frames(1);
		}
		assertEquals(COVER, state());
		assertEquals(300, get("tempLogo"));
		assertTrue(((Music) get("mMusic")).isPlaying());
	}

	@Test
	public void coverButtonsAndSoundMusicMarkers() {
		go(COVER);
		set("enableSnd", true);
		// (38, 449) is on the sound marker: green while on, red while off.
		int[] on = pixel(38, 449);
		tap(54, 434);
		assertEquals(false, get("enableSnd"));
		int[] off = pixel(38, 449);
		assertTrue(on[1] > on[0] && off[0] > off[1]);
		tap(54, 434);
		assertEquals(true, get("enableSnd"));
		tap(145, 433);
		assertEquals(false, get("enableMuc"));
		assertFalse(((Music) get("mMusic")).isPlaying());
		tap(145, 433);
		assertTrue(((Music) get("mMusic")).isPlaying());

		// The cover's six buttons sit at x = 250, 350, ..., 750 on y = 434. A null entry means the
		// button triggers no handler call and only changes screen.
		String[] call = {"showLeaderBoards", null, null, null, "openFeint", "showOfferList"};
		int[] next = {COVER, INTRO, HELP, SHOP, COVER, COVER};
		for (int i = 0; i < 6; i++) {
			go(COVER);
			clearCalls();
			tap(250 + 100 * i, 434);
			assertEquals(next[i], state());
			assertTrue(call[i] == null || called(call[i]));
		}
		// the virtual screen fits a 400x300 window: half size, 30 px bars above and below
		resizeWindow(400, 300);
		go(COVER);
		tap(200, 145);
		assertEquals(CLASS, state());
		resizeWindow(800, 480);
	}

	private static void resizeWindow(final int w, final int h) {
		run(new Runnable() {
			public void run() {
				Gdx.graphics.setWindowedMode(w, h);
			}
		});
		// The wait lasts up to 1000 frames for the window to take the new size, then one more
		// frame so the game draws at that size.
		for (int i = 0; i < 1000 && (Gdx.graphics.getWidth() != w || Gdx.graphics.getHeight() != h); i++) {
			frames(1);
		}
		frames(1);
	}

	@Test
	public void escapeIsTheBackKeyOnEveryScreen() {
		set("isNeedCoins", false);
		// Pairs of screen and the screen ESCAPE leads to, with isNeedCoins off.
		int[][] back = {{INTRO, COVER}, {SELECTLV, CLASS}, {BUYMIS, CLASS}, {CLASS, COVER}, {SHOP, COVER}, {HELP, COVER}};
		for (int[] b : back) {
			go(b[0]);
			key(Keys.ESCAPE);
			assertEquals(b[1], state());
		}
		set("isNeedCoins", true);
		go(HELP);
		// With isNeedCoins on, back from help goes to the chapter screen instead of the cover.
		key(Keys.BACK);
		assertEquals(CLASS, state());
		invoke("loadSceneGame", 0);
		key(Keys.ESCAPE);
		assertEquals(SELECTLV, state());
		go(COVER);
		clearCalls();
		key(Keys.ESCAPE);
		// ESCAPE on the cover asks the handler to exit.
		assertTrue(called("exitGame"));
	}

	@Test
	public void chaptersDragSettleOpenOrBuy() {
		set("ClassPosX", 0);
		set("goalX", 0);
		set("buyGold", 0);
		go(CLASS);
		run(new Runnable() {
			public void run() {
				InputProcessor in = Gdx.input.getInputProcessor();
				in.touchDown(600, 240, 0, 0);
				in.touchDragged(450, 240, 0);
				in.touchDragged(300, 240, 0);
			}
		});
		// While dragging, the chapter strip follows the finger: 300 px left gives -300.
		assertEquals(-300, get("ClassPosX"));
		run(new Runnable() {
			public void run() {
				Gdx.input.getInputProcessor().touchUp(300, 240, 0, 0);
			}
		});
		frames(40);
		// After release, the strip settles on the nearest chapter, 400 px per chapter.
		assertEquals(-400, get("ClassPosX"));
		// With no coins, tapping a locked chapter opens the buy screen. With 40000 coins it
		// unlocks the chapter, reports the purchase and opens its levels.
		tap(400, 230);
		assertEquals(BUYMIS, state());

		go(CLASS);
		set("buyGold", 40000);
		clearCalls();
		tap(400, 230);
		assertEquals(SELECTLV, state());
		assertEquals(1, get("page"));
		assertTrue(called("notifyEvents((buy_unlock, 1))"));

		set("ClassPosX", 0);
		set("goalX", 0);
		// Chapter 0 opens straight to page 0.
		go(CLASS);
		tap(400, 230);
		assertEquals(SELECTLV, state());
		assertEquals(0, get("page"));
	}

	@Test
	public void levelSelectLockedOffersUnlockOpenPlays() {
		int[] best = (int[]) get("bestShoot");
		best[1] = -1;
		set("page", 0);
		go(SELECTLV);
		int[] open = pixel(40, 30);
		int[] locked = pixel(195, 30);
		// The open level's tile is bluer than the locked one next to it.
		assertTrue(open[2] - open[0] > locked[2] - locked[0] + 50);
		clearCalls();
		// Tapping locked level 1 offers an unlock and stays on the level screen; tapping level 0
		// starts it.
		tap(245, 65);
		assertTrue(called("showEnterShopDialog(spend 1000 coins to unlock?, 1)"));
		assertEquals(SELECTLV, state());
		tap(90, 65);
		assertEquals(MAIN, state());
		assertEquals(0, get("level"));
	}

	@Test
	public void shopAndBuyChapterButtons() {
		go(SHOP);
		for (int i = 0; i < 6; i++) {
			clearCalls();
			// The shop's buttons form a 3 by 2 grid at x = 150, 400, 650 and y = 170, 330. The
			// first five buy items 0 to 4 and the sixth shows the reward view.
			tap(150 + 250 * (i % 3), 170 + 160 * (i / 3));
			assertTrue(called(i < 5 ? "buyMarket(" + i + ")" : "showRewardView"));
		}
		go(BUYMIS);
		clearCalls();
		tap(400, 335);
		assertTrue(called("showRewardView"));
		tap(630, 335);
		assertEquals(SHOP, state());
		key(Keys.ESCAPE);
		assertEquals(CLASS, state());
		set("page", 2);
		go(BUYMIS);
		// Back from buying chapter 2 returns to the chapter strip scrolled to -800.
		tap(170, 335);
		assertEquals(CLASS, state());
		assertEquals(-800, get("ClassPosX"));
	}

	@Test
	public void pausePanelComesInLeavesAndItsButtons() {
		Playerr cover = (Playerr) get("cover");
		invoke("loadSceneGame", 0);
		run(new Runnable() {
			public void run() {
				// Moving the mouse sets the aim point without a tap.
				Gdx.input.getInputProcessor().mouseMoved(300, 200);
			}
		});
		assertEquals(300f, get("aimX"));
		assertEquals(200f, get("aimY"));
		tap(28, 26);
		assertEquals(PAUSE, state());
		// The panel's cover animation plays for under 20 frames after the pause opens and again
		// after resuming.
		assertFalse(cover.isEnd);
		frames(20);
		assertTrue(cover.isEnd);
		tap(400, 178);
		assertEquals(MAIN, state());
		assertFalse(cover.isEnd);
		frames(20);
		assertTrue(cover.isEnd);

		tap(28, 26);
		boolean snd = (Boolean) get("enableSnd");
		boolean muc = (Boolean) get("enableMuc");
		// The pause panel's sound and music toggles are each tapped twice, so the flags end where
		// they started.
		tap(54, 432);
		tap(142, 432);
		assertEquals(!snd, get("enableSnd"));
		assertEquals(!muc, get("enableMuc"));
		tap(54, 432);
		tap(142, 432);
		set("shootTime", 5);
		// Restart from the pause panel returns to play and resets the shot count.
		tap(400, 243);
		assertEquals(MAIN, state());
		assertEquals(0, get("shootTime"));
		tap(28, 26);
		tap(400, 308);
		assertEquals(SELECTLV, state());
	}

	@Test
	public void successPanelComesInAndItsButtons() {
		Playerr cover = (Playerr) get("cover");
		// Rows of x, y, expected state and expected level for the success panel's select, retry
		// and next buttons.
		int[][] buttons = {{245, 378, SELECTLV, 0}, {400, 378, MAIN, 0}, {555, 378, MAIN, 1}};
		for (int[] b : buttons) {
			invoke("loadSceneGame", 0);
			go(SUCCESS);
			assertFalse(cover.isEnd);
			frames(20);
			assertTrue(cover.isEnd);
			tap(b[0], b[1]);
			assertEquals(b[2], state());
			assertEquals(b[3], get("level"));
		}
		// Next after level 19 opens the chapter strip at chapter 1 (-400).
		invoke("loadSceneGame", 19);
		go(SUCCESS);
		tap(555, 378);
		assertEquals(CLASS, state());
		assertEquals(-400, get("ClassPosX"));
	}

	@Test
	public void victoryFadesInThenATapShowsTheIntro() {
		invoke("loadSceneGame", 0);
		go(VIC);
		// A tap during the fade-in is ignored; after 130 frames a tap moves on to the intro.
		tap(400, 240);
		assertEquals(VIC, state());
		frames(130);
		tap(400, 240);
		assertEquals(INTRO, state());
	}

	@Test
	public void aniFontAnchorsAndGlyphLookup() {
		final Playerr cover = (Playerr) get("cover");
		final List<Object> drawn = new ArrayList<Object>();
		Graphics g = call(new Callable<Graphics>() {
			public Graphics call() {
				// Built on the game thread because Graphics creates a SpriteBatch and a texture.
				// The override records each glyph and its place instead of drawing it.
				return new Graphics() {
					@Override
					public void drawImage(Image img, float x, float y, int anchor) {
						drawn.add(img);
						drawn.add(x);
						drawn.add(y);
					}
				};
			}
		});
		AniFont f = new AniFont(cover, Const.charSmall, Const.SmallWidth, Const.SmallHeight);
		// The test expects modules 18 and 24 to be the small glyphs for '4' and '*'.
		Image four = cover.ag.modules[18];
		Image seconds = cover.ag.modules[24];
		// Each row gives the anchor and the expected x, y for "4*" (28 px wide, 20 high) at (100,
		// 50). 3 centres both ways to (86, 40), 36 is bottom-left (100, 30), and 40 is
		// bottom-right (72, 30). The second glyph always sits 14 px to the right.
		int[][] cases = {{3, 86, 40}, {6, 100, 40}, {20, 100, 50}, {36, 100, 30}, {0, 100, 50}, {40, 72, 30}};
		for (int[] c : cases) {
			drawn.clear();
			f.drawString(g, "4*", 100, 50, c[0]);
			assertArrayEquals(new Object[] {four, (float) c[1], (float) c[2], seconds, c[1] + 14f, (float) c[2]}, drawn.toArray());
		}
		drawn.clear();
		f.drawString(g, "4?4", 100, 50, 0);
		assertArrayEquals(new Object[] {four, 100f, 50f, four, 128f, 50f}, drawn.toArray());
		// The big font takes the 26x40 modules, whose '4' is module 29.
		AniFont big = new AniFont(cover, Const.charBig, 26, 40);
		drawn.clear();
		big.drawString(g, "4", 0, 0, 0);
		assertEquals(cover.ag.modules[29], drawn.get(0));
	}
}
