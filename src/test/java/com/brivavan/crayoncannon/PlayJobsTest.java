/*
 * Play tests that share one running game and run in name order. Helpers load a level by
 * reflection, can empty its targets, fire with real touch events, and move a freshly fired figure
 * to a chosen spot and speed. Positions are converted to pixels at 32 per metre. Several tests
 * lock or clear level records in the shared game before checking what a clear writes.
 */
package com.brivavan.crayoncannon;

import static com.brivavan.crayoncannon.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.brivavan.physics.Bomb;
import com.brivavan.physics.worldeditor.data.BodyData;
import com.brivavan.physics.worldeditor.data.DataManager;
import com.brivavan.physics.worldeditor.data.ShapeInBody;

import framework.animation.normal.CollisionArea;
import framework.animation.normal.Playerr;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Play through CrayonCannon and the worlds it builds in its desktop window, then the rules play rests on. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayJobsTest {
	/**
	 * Values of the game's state field that these tests compare against state().
	 */
	static final int MAIN = 2, VIC = 3, CLASS = 8, PAUSE = 9, SUCCESS = 10;

	@BeforeClass
	public static void start() {
		game();
		// The extra frames let the logo scene settle before any test changes state.
		frames(5);
	}

	/** True once the condition holds, checked a frame apart, within n frames. */
	static boolean within(int n, Callable<Boolean> condition) {
		for (int i = 0; i < n; i++) {
			// The condition runs on the game thread, so it reads physics state between two steps.
			if (call(condition)) {
				return true;
			}
			frames(1);
		}
		return false;
	}

	static Object field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static Cannon2World world() {
		return (Cannon2World) get("ccWorld");
	}

	static BodyData data(int level) {
		return ((DataManager) get("levelDM")).getBodys().getBodyData(level);
	}

	/** The first level with a shape of that name. */
	static int levelWith(String name) {
		// No upper bound: the loop relies on some level containing the shape.
		for (int i = 0;; i++) {
			for (ShapeInBody s : data(i).shapes) {
				if (s.shapeData.name.equals(name)) {
					return i;
				}
			}
		}
	}

	/** Starts the level; without targets no stray shot clears it. */
	static void play(int level, boolean targets) {
		set("page", level / 20);
		// page is set first, as level / 20; level 45, for example, gives page 2.
		invoke("loadSceneGame", level);
		// Clearing targets means no shot in this level can finish it.
		if (!targets) {
			((Vector<?>) get("targets")).clear();
		}
	}

	static Vector<Body> figure(int slot) {
		People p = ((People[]) get("bodies"))[slot];
		return p == null ? null : p.body;
	}

	/** Taps at x, y on the play screen; returns the velocity and the place (pixels) the shot gave the new torso. */
	static Vector2[] fire(float x, float y) {
		// Five frames pass before the tap so the level has settled.
		frames(5);
		int slot = (Integer) get("peopleIndex");
		// The tap and the read of the torso happen in one task, so the velocity and place are
		// those the shot gave, before any physics step.
		return call(() -> {
			Gdx.input.getInputProcessor().touchDown((int) x, (int) y, 0, 0);
			Gdx.input.getInputProcessor().touchUp((int) x, (int) y, 0, 0);
			Body torso = figure(slot).get(0);
			return new Vector2[] {torso.getLinearVelocity().cpy(), torso.getPosition().cpy().scl(32)};
		});
	}

	/** Fires, then puts the new figure's torso at x, y (pixels) with velocity v (m/s). */
	static Vector<Body> throwAt(float x, float y, float vx, float vy) {
		int slot = (Integer) get("peopleIndex");
		// This shot only spawns a figure; it is moved right after.
		fire(700, 100);
		Vector<Body> fig = figure(slot);
		run(() -> {
			Vector2 torso = fig.get(0).getPosition().cpy();
			for (Body b : fig) {
				// Every body is shifted by the same offset, so the figure keeps its shape while
				// its torso lands on (x, y). Angles are set to 0. Example: a torso at (2, 3) m
				// sent to (64, 32) px moves everything by (0, -2) m.
				b.setTransform(b.getPosition().sub(torso).add(x / 32, y / 32), 0);
				b.setLinearVelocity(vx, vy);
			}
		});
		return fig;
	}

	static Vector2 px(Body b) {
		return call(() -> b.getPosition().cpy().scl(32));
	}

	@Test
	public void a_levelLoadsWithCannonAndShapes() {
		play(0, true);
		assertEquals(MAIN, state());
		// Each shape in the level data becomes exactly one world body.
		assertEquals(data(0).shapes.size(), world().bodies.size());
		assertEquals(1, ((Vector<?>) get("targets")).size());
		ShapeInBody cannon = data(0).shapes.get(1);
		assertEquals("cannon1", cannon.shapeData.name);
		assertEquals(cannon.x, (Float) get("CannonPosX"), 0.01);
		assertEquals(cannon.y, (Float) get("CannonPosY"), 0.01);
		// each shape is drawn where the level puts it, the target pink
		int[] sky = pixel(400, 200);
		for (ShapeInBody s : data(0).shapes) {
			int[] c = pixel((int) s.x, (int) s.y);
			// The summed red, green and blue difference from the sky at (400, 200) must exceed 60,
			// so something was drawn at each shape's place.
			assertTrue(s.shapeData.name, Math.abs(c[0] - sky[0]) + Math.abs(c[1] - sky[1]) + Math.abs(c[2] - sky[2]) > 60);
			// The target's pixel must be pinkish: red above 200 and green below 120.
			assertTrue(!s.shapeData.name.equals("target") || c[0] > 200 && c[1] < 120);
		}
	}

	@Test
	public void b_tapFiresTowardTapFasterFartherCountsAndTrails() throws Exception {
		play(0, false);
		int slot = (Integer) get("peopleIndex");
		// y is the barrel's pivot: CannonPosY raised by cannonLocY.
		float x = (Float) get("CannonPosX"), y = (Float) get("CannonPosY") - (Float) get("cannonLocY");
		// A tap 150 px right and 150 px up aims at 45 degrees, so the muzzle is 50 sin 45 ≈ 35.4
		// px right of and above the pivot.
		Vector2[] shot = fire(x + 150, y - 150);
		Vector2 v1 = shot[0], v2 = fire(x + 300, y - 300)[0];
		// out of the muzzle, 50 px from the barrel's pivot toward the tap
		assertEquals(x + 50 * MathUtils.sinDeg(45), shot[1].x, 0.5);
		assertEquals(y - 50 * MathUtils.cosDeg(45), shot[1].y, 0.5);
		assertEquals(315, v1.angleDeg(), 0.1);
		// Speed is proportional to tap distance: 150√2 ≈ 212.1 px times 50 / 300 ≈ 35.36 m/s.
		// Doubling the distance doubles the speed.
		assertEquals(50 * 150 * Math.sqrt(2) / 300, v1.len(), 0.01);
		assertEquals(2 * v1.len(), v2.len(), 0.01);
		assertEquals(2, get("shootTime"));
		// The test expects 2700 coins after two shots.
		assertEquals(2700, get("GameGold"));
		set("StartTime", System.currentTimeMillis() - 5000);
		frames(20);
		assertEquals(5, get("GameTime"));
		int[] pos = ((int[][]) get("firePos"))[slot];
		Vector2 head = px(figure(slot).get(1));
		// firePos for the slot must be within 40 px of the head, which is body 1 of the figure.
		assertTrue(Math.abs(pos[0] - head.x) < 40 && Math.abs(pos[1] - head.y) < 40);
		Object trail = ((Object[]) get("firequick"))[slot];
		assertFalse(((List<?>) field(trail.getClass(), trail, "particles")).isEmpty());
		for (int i = 0; i < 4; i++) {
			fire(x + 100, y - 200);
		}
		Vector<Body> first = figure(slot);
		// However many more shots are fired, the world holds only five figures' bodies. Further
		// shots reuse a slot's body list instead of adding bodies.
		assertEquals(data(0).shapes.size() + 5 * first.size(), world().bodies.size());
		fire(x + 100, y - 200);
		assertSame(first, figure(slot));
		assertEquals(data(0).shapes.size() + 5 * first.size(), world().bodies.size());

		play(levelWith("cannon2"), false);
		Body wheel = (Body) get("CannonWheel");
		float x0 = px(wheel).x;
		fire(x0 + 300, (Float) get("CannonPosY") - 10);
		frames(30);
		// With cannon2, a shot to the right pushes the wheel more than 5 px to the left within 30
		// frames.
		assertTrue(px(wheel).x < x0 - 5);
	}

	@Test
	public void c_gateSendsFigureOutOfTheOtherGateWithAFlash() {
		int level = levelWith("redgate");
		play(level, false);
		Vector<?> gates = (Vector<?>) get("redgate");
		Vector2 in = px((Body) gates.get(0)), out = px((Body) gates.get(1));
		// The figure enters the first gate moving right at 3 m/s. Its torso must come out within
		// 70 px of the second gate, with the flash drawn at the entry gate.
		Vector<Body> fig = throwAt(in.x, in.y, 3, 0);
		assertTrue(within(10, () -> fig.get(0).getPosition().cpy().scl(32).dst(out) < 70));
		float[] light = ((float[][]) get("LightPos"))[0];
		assertEquals(in.x, light[0], 1);
		assertEquals(in.y, light[1], 1);
	}

	@Test
	public void d_prickBallBreaksFigureThatFadesAway() throws Exception {
		play(levelWith("prickBoll"), false);
		Vector2 ball = px((Body) ((Vector<?>) get("prickBall")).get(0));
		int slot = (Integer) get("peopleIndex");
		Vector<Body> fig = throwAt(ball.x, ball.y, 0, 2);
		// An intact torso has 5 joints (see n_), so fewer than 5 means the figure broke.
		assertTrue(within(10, () -> fig.get(0).getJointList().size < 5));
		assertTrue(((boolean[]) field(Cannon2World.class, world(), "PeoBool"))[slot]);
		frames(220);
		// After 220 frames the broken figure's torso is beyond x = 30000 px, well off the screen.
		assertTrue(px(fig.get(0)).x > 30000);
	}

	@Test
	public void e_drumPlaysWhenHitHard() {
		play(levelWith("drum"), false);
		Vector2 drum = px((Body) ((Vector<?>) get("drum")).get(0));
		// Dropped from 10 px above the drum at 12 m/s downward; y grows downward.
		throwAt(drum.x, drum.y - 10, 0, 12);
		assertTrue(within(10, () -> world().DrumBool[0]));
	}

	@Test
	public void f_bombExplodesThrowsAndBreaks() {
		play(levelWith("bomb"), false);
		Vector<?> bombs = (Vector<?>) get("bombs");
		int n = bombs.size();
		Vector2 at = px(((Bomb) bombs.get(0)).body);
		// The figure falls onto the bomb from 70 px above and 3 px to the right. The bomb must
		// leave the list within 30 frames, count as one explosion, and break the figure.
		Vector<Body> fig = throwAt(at.x + 3, at.y - 70, 0, 12);
		assertTrue(within(30, () -> bombs.size() == n - 1));
		assertEquals(1, get("inLvExplodeTime"));
		assertTrue(call(() -> fig.get(0).getJointList().size < 5));
	}

	@Test
	public void g_intactFigureOnTargetClearsRecordsSavesOpensNext() throws Exception {
		// Level 0's record is reset and level 1 locked (-1), so clearing level 0 must write a new
		// record and open level 1.
		reset(0);
		((int[]) get("bestShoot"))[1] = -1;
		play(0, true);
		Vector2 target = px((Body) ((Vector<?>) get("targets")).get(0));
		// The torso starts 46 px above the target with 2 m/s downward, so the figure lands intact.
		throwAt(target.x, target.y - 46, 0, 2);
		assertTrue(within(15, () -> state() == SUCCESS));
		assertRecords(0, 1, 3, 3000);
		assertEquals(0, ((int[]) get("bestShoot"))[1]);
		DataInputStream in = new DataInputStream(new FileInputStream(recordFile()));
		// The test expects two ints after the first 5 bytes of the record file: 1 (shots for level
		// 0) and 0 (level 1 open).
		in.skipBytes(5);
		assertEquals(1, in.readInt());
		assertEquals(0, in.readInt());
		in.close();
	}

	/**
	 * Zeroes the level's shots, stars and gold, and sets its time to -1.
	 */
	static void reset(int level) {
		((int[]) get("bestShoot"))[level] = 0;
		((int[]) get("bestTime"))[level] = -1;
		((int[]) get("bestStar"))[level] = 0;
		((int[]) get("bestGold"))[level] = 0;
	}

	static void assertRecords(int level, int shots, int stars, int gold) {
		assertEquals(shots, ((int[]) get("bestShoot"))[level]);
		assertEquals(stars, ((int[]) get("bestStar"))[level]);
		assertEquals(gold, ((int[]) get("bestGold"))[level]);
	}

	@Test
	public void h_nextGoesToChaptersVictoryOrTheNextLevel() {
		// Entry 2 of successArea is the button tapped here for the next level.
		CollisionArea next = ((CollisionArea[]) get("successArea"))[2];
		// The last level of each chapter (19, 39, 59, 79) leads to the chapter screen, level 99 to
		// the victory scene, and level 0 to the next level.
		int[] levels = {19, 39, 59, 79, 99, 0};
		int[] states = {CLASS, CLASS, CLASS, CLASS, VIC, MAIN};
		for (int i = 0; i < levels.length; i++) {
			set("level", levels[i]);
			invoke("setState", SUCCESS);
			tap(next.centerX(), next.centerY());
			assertEquals(states[i], state());
			if (i < 4) {
				// The chapter screen scrolls 400 px per chapter: -400 after level 19, -1600 after
				// level 79.
				assertEquals(-400 * (i + 1), get("ClassPosX"));
			}
		}
		assertEquals(1, get("level"));
		// After the last step, level 1 has been loaded and built.
		assertEquals(data(1).shapes.size(), world().bodies.size());
	}

	@Test
	public void i_pastTwentyShotsTheNextLevelIsOfferedWhileLocked() {
		int[] bestShoot = (int[]) get("bestShoot");
		bestShoot[1] = -1;
		play(0, false);
		set("shootTime", 20);
		clearCalls();
		fire(300, 200);
		assertTrue(called("showEnterShopDialog(spend 1000 coins to unlock next level?, 1)"));
		// not once the next level is open, nor on the last level, which has none
		bestShoot[1] = 0;
		// Neither an open next level nor the last level (99) gets the offer.
		for (int level : new int[] {0, 99}) {
			play(level, false);
			set("shootTime", 20);
			clearCalls();
			fire(300, 200);
			assertFalse(called("showEnterShopDialog"));
		}
	}

	@Test
	public void j_restartRebuildsTheWorld() {
		play(0, true);
		fire(300, 100);
		Cannon2World old = world();
		// (28, 26) is the pause button on the play screen.
		tap(28, 26);
		assertEquals(PAUSE, state());
		CollisionArea restart = ((CollisionArea[]) get("pauseArea"))[1];
		tap(restart.centerX(), restart.centerY());
		assertEquals(MAIN, state());
		assertNotSame(old, world());
		assertEquals(data(0).shapes.size(), world().bodies.size());
		assertEquals(1, ((Vector<?>) get("targets")).size());
		// After a restart, slot 0 holds no figure and the shot count is back to 0.
		assertEquals(null, figure(0));
		assertEquals(0, get("shootTime"));
	}

	@Test
	public void k_recordsOnlyWhenBetterStarsByShotsCoinsByShot() {
		reset(2);
		int[] shots = {3, 1, 2};
		// Gold is 3000 less 300 for each shot after the first, so 3 shots give 2400. Run 2 takes 2
		// shots and does worse than run 1, so the records stay 1 shot, 3 stars, 3000.
		int[][] expect = {{3, 1, 2400}, {1, 3, 3000}, {1, 3, 3000}};
		for (int r = 0; r < 3; r++) {
			play(2, true);
			@SuppressWarnings("unchecked")
			Vector<Body> targets = (Vector<Body>) get("targets");
			// The targets are held back during the extra shots so no stray shot can clear the
			// level, then restored for the final throw.
			Vector<Body> kept = new Vector<Body>(targets);
			targets.clear();
			for (int s = 1; s < shots[r]; s++) {
				fire(300, 100);
			}
			targets.addAll(kept);
			set("StartTime", System.currentTimeMillis() - 1000 * (2 * r + 3));
			Vector2 target = px(kept.get(0));
			throwAt(target.x, target.y - 46, 0, 2);
			assertTrue(within(15, () -> state() == SUCCESS));
			assertRecords(2, expect[r][0], expect[r][1], expect[r][2]);
			assertEquals(3, ((int[]) get("bestTime"))[2], 1);
		}
	}

	@Test
	public void l_gateExitPositionAndSpeedFollowTheExitGate() {
		play(levelWith("redgate"), true);
		Vector<?> gates = (Vector<?>) get("redgate");
		Body in = (Body) gates.get(0), out = (Body) gates.get(1);
		Body target = (Body) ((Vector<?>) get("targets")).get(0);
		((Vector<?>) get("targets")).clear();
		Vector<Body> fig = throwAt(100, 100, 3, 4);
		// Exit offsets in pixels for the exit gate turned 0, 90, 180 and 270 degrees. The first
		// four are for the figure's torso and the last four for the target, which comes out nearer
		// the gate.
		float[][] offsets = {{35, 0}, {0, 60}, {-40, 0}, {0, -40}, {28, 0}, {0, 53}, {-33, 0}, {0, -33}};
		for (int i = 0; i < 8; i++) {
			int angle = i % 4 * 90;
			Body moved = i < 4 ? fig.get(0) : target;
			Vector2[] got = call(() -> {
				out.setTransform(out.getPosition(), angle * MathUtils.degreesToRadians);
				moved.setLinearVelocity(3, 4);
				game().checkGate(in, moved, gates);
				return new Vector2[] {moved.getPosition().cpy().scl(32).sub(out.getPosition().cpy().scl(32)), moved.getLinearVelocity().cpy()};
			});
			assertEquals(offsets[i][0], got[0].x, 0.5);
			assertEquals(offsets[i][1], got[0].y, 0.5);
			if (i < 4) {
				// Speed (3, 4) has length 5 and leaves along the exit gate's angle.
				assertEquals(5 * MathUtils.cosDeg(angle), got[1].x, 0.1);
				assertEquals(5 * MathUtils.sinDeg(angle), got[1].y, 0.1);
			}
		}
	}

	/** Sets the speeds (m/s, along x) of near and far, then has CrayonCannon check a contact of the bomb and near. */
	static Vector2[] bombContact(Bomb bomb, Body near, Body far, float speed) {
		return call(() -> {
			near.setLinearVelocity(speed, 0);
			far.setLinearVelocity(0, 0);
			// d is the offset in metres from the bomb's centre to near's centre, taken before the
			// check.
			Vector2 d = near.getWorldCenter().cpy().sub(bomb.body.getWorldCenter());
			Method m = CrayonCannon.class.getDeclaredMethod("checkBomb", Body.class, Body.class);
			m.setAccessible(true);
			m.invoke(game(), bomb.body, near);
			return new Vector2[] {d, near.getLinearVelocity().cpy(), far.getLinearVelocity().cpy()};
		});
	}

	@Test
	public void m_bombWaitsForItsThresholdAndThrowsWithinItsRadius() {
		play(levelWith("bomb"), false);
		Vector<?> bombs = (Vector<?>) get("bombs");
		Bomb bomb = (Bomb) bombs.get(0);
		Vector2 at = px(bomb.body);
		Body near = throwAt(at.x + 40, at.y - 60, 0, 0).get(0);
		// far is placed 2 m beyond the bomb's radius, converted at 32 px per metre.
		Body far = throwAt(at.x + 32 * (bomb.radius + 2), at.y - 60, 0, 0).get(0);
		// Just below the threshold, the bomb stays.
		bombContact(bomb, near, far, bomb.threshold - 0.1f);
		assertTrue(bombs.contains(bomb));
		Vector2[] v = bombContact(bomb, near, far, bomb.threshold + 0.1f);
		assertFalse(bombs.contains(bomb));
		// Just above it, each axis of near's new velocity is power / 32 divided by that axis's
		// offset, replacing the speed set before. far, outside the radius, stays still.
		assertEquals(bomb.power / 32 / v[0].x, v[1].x, 0.01);
		assertEquals(bomb.power / 32 / v[0].y, v[1].y, 0.01);
		assertEquals(0, v[2].len(), 0);
	}

	@Test
	public void n_jointsAreRebuiltWhenABrokenFigureIsReused() {
		play(0, false);
		int slot = (Integer) get("peopleIndex");
		fire(300, 100);
		Vector<Body> fig = figure(slot);
		run(() -> {
			for (Body b : fig) {
				// Every joint of the figure is destroyed, leaving it fully broken.
				while (b.getJointList().size > 0) {
					world().destroyJointSafely(b.getJointList().get(0).joint);
				}
			}
		});
		// Five more shots cycle back to the same slot, which must reuse the same body list with
		// its torso's 5 joints rebuilt.
		for (int i = 0; i < 5; i++) {
			fire(300, 100);
		}
		assertSame(fig, figure(slot));
		assertEquals(5, (int) call(() -> fig.get(0).getJointList().size));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void o_lastLevelIsRecordedOnceWithStarsWhenPartsTouchTogether() {
		reset(99);
		play(99, true);
		Body target = (Body) ((Vector<?>) get("targets")).get(0);
		int slot = (Integer) get("peopleIndex");
		clearCalls();
		fire(700, 100);
		Vector<Body> fig = figure(slot);
		// every part of the figure on the target in one step, queued as beginContact queues them
		run(() -> {
			for (Body b : fig) {
				((List<Body>) get("body1s")).add(target);
				((List<Body>) get("body2s")).add(b);
			}
		});
		assertTrue(within(5, () -> state() == SUCCESS));
		assertRecords(99, 1, 3, 3000);
		synchronized (calls) {
			// The clear of the last level must submit scores 3 times and send the finish_game
			// event only once.
			assertEquals(3, calls.stream().filter(c -> c.startsWith("submitScore")).count());
			assertEquals(1, calls.stream().filter(c -> c.equals("notifyEvents((finish_game))")).count());
		}
	}
}
