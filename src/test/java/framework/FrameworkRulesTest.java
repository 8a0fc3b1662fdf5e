/*
 * Checks rules that need no window: Tool.mmToTime2's time text, how Frame moves collision areas
 * and which points they hold, and how Playerr parses a .spr file and plays an action. The .spr
 * test points Gdx.files at the LWJGL3 file backend before loading, and reads Playerr's private
 * frame index by reflection.
 */
package framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;

import framework.animation.normal.CollisionArea;
import framework.animation.normal.Frame;
import framework.animation.normal.Playerr;
import framework.util.Tool;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;

/** Rules without a window: the time text, hit areas, the .spr format and action ticks. */
public class FrameworkRulesTest {

	@Test
	public void timeTextIsMinutesThenTwoDigitSeconds() {
		assertEquals("0'00*", Tool.mmToTime2(0));
		// Milliseconds truncate to whole seconds, so 59999 gives 0'59*. 3725000 is 62 min 5 s, and
		// minutes do not roll into hours.
		assertEquals("0'59*", Tool.mmToTime2(59999));
		assertEquals("1'05*", Tool.mmToTime2(65000));
		assertEquals("62'05*", Tool.mmToTime2(3725000));
	}

	@Test
	public void reformedAreasAreMovedCopiesWithHalfOpenEdges() {
		// The area has offset (-50, -20) and size 100x40. Moved by (400, 240), it spans x 350..450
		// and y 220..260, with centre (400, 240).
		CollisionArea a = new CollisionArea(-50, -20, 100, 40);
		CollisionArea[] moved = Frame.reformCollisionAreas(new CollisionArea[] {a}, 400, 240);
		CollisionArea m = moved[0];
		assertEquals(-50, a.x);
		assertEquals(350, m.x);
		assertEquals(220, m.y);
		assertTrue(m.contains(350, 220));
		// Left and top edges are inside; right and bottom edges are outside. So 449.9 passes,
		// while 450 and 260 fail.
		assertTrue(m.contains(449.9f, 259.9f));
		assertFalse(m.contains(450, 240));
		assertFalse(m.contains(400, 260));
		assertFalse(m.contains(349.9f, 240));
		assertEquals(400f, m.centerX(), 0);
		assertEquals(240f, m.centerY(), 0);
		assertEquals(260, m.bottom());
		assertEquals(350, Frame.reformCollisionArea(a, 400, 240).x);
	}

	@Test
	public void sprFramesAreasActionsAndTicks() throws Exception {
		Gdx.files = new Lwjgl3Files();
		File spr = File.createTempFile("test", ".spr");
		spr.deleteOnExit();
		// '#' starts a comment and 'f 3' opens frame 3. Each 'c x y w h' adds an area to that
		// frame, even after a blank line, while 'p' adds none. 'a 2 3 2 7 1' stores action 2 as
		// {3, 2, 7, 1}.
		Files.write(spr.toPath(), "# a sprite without images\nf 3   # frame 3\np 0 -5 -5\nc -10 -20 30 40\n\nc 0 0 5 5\na 2 3 2 7 1\n".getBytes());
		Playerr p = new Playerr(spr.getPath().replaceAll("\\.spr$", ""));
		assertEquals(2, p.getFrame(3).getCollisionAreas().length);
		assertEquals(-20, p.getFrame(3).getCollisionArea(0).y);
		assertEquals(0, p.getFrame(1).getCollisionAreas().length);
		assertEquals(0, p.getFrame(9).getCollisionAreas().length);
		assertArrayEquals(new int[] {3, 2, 7, 1}, p.ag.actions[2]);

		assertTrue(p.isEnd());
		p.setAction(2, 2);
		int ticks = 0;
		// The 100-tick cap stops a never-ending action from hanging the test. A count of 2 ends
		// after 6 ticks, on index 1.
		while (!p.isEnd && ticks < 100) {
			p.playAction();
			ticks++;
		}
		assertEquals(6, ticks);
		assertEquals(1, index(p));
		p.playAction();
		assertEquals(1, index(p));
		p.reset();
		assertFalse(p.isEnd());
		assertEquals(0, index(p));
		p.setAction(2, -1);
		for (int i = 0; i < 101; i++) {
			p.playAction();
		}
		assertFalse(p.isEnd());
		assertEquals(1, index(p));
	}

	private static int index(Playerr p) throws Exception {
		Field f = Playerr.class.getDeclaredField("index");
		f.setAccessible(true);
		return f.getInt(p);
	}
}
