/*
 * Test host that starts CrayonCannon once per JVM on a daemon JOGL thread, then carries every test
 * action onto that thread. call posts a task with postRunnable and blocks on a latch; run, frames,
 * tap, key, invoke and pixel are all built on it. get and set reach the game's fields by
 * reflection. The game is built with a proxy handler that appends each call to the shared calls
 * list. game() must run before anything else here, because the other methods use game and Gdx.app.
 */
package com.brivavan.crayoncannon;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.jogl.JoglApplication;
import com.badlogic.gdx.graphics.Pixmap;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Hosts CrayonCannon as the desktop program does (a real window, run under xvfb-run), with a handler that
 * records its calls. Each test class runs in its own JVM, starting from an empty record file.
 */
public final class GameHarness {
	/**
	 * The proxy adds to this list on the game thread while tests read it, so every access locks
	 * the list itself.
	 */
	public static final List<String> calls = new ArrayList<String>();
	public static final String HOME = new File("target/test-home").getAbsolutePath();
	private static CrayonCannon game;

	private GameHarness() {
	}

	/** Starts the game once, as CrayonCannonDesktop does, and waits for its first frames (the logo scene). */
	public static synchronized CrayonCannon game() {
		if (game == null) {
			// user.home is redirected before the game is built, and the folder is wiped, so
			// saveGame writes a fresh record file under target/test-home.
			System.setProperty("user.home", HOME);
			deleteAll(new File(HOME));
			game = new CrayonCannon(recorder());
			Thread thread = new Thread(new Runnable() {
				public void run() {
					new JoglApplication(game, "Ragdoll Cannon", 800, 480, false);
				}
			}, "game");
			// As a daemon thread, the window does not keep the JVM alive once the tests finish.
			thread.setDaemon(true);
			thread.start();
			// Gdx.app only becomes the JoglApplication once the game thread has built it, and
			// postRunnable cannot be used before then.
			while (!(Gdx.app instanceof JoglApplication)) {
				Thread.yield();
			}
			// Two completed frames show the game has started rendering its first scene.
			frames(2);
		}
		return game;
	}

	/** Runs the task on the game's thread between two frames and returns its result. */
	public static <T> T call(final Callable<T> task) {
		// Slot 0 holds the task's result and slot 1 anything it threw. The latch's countDown and
		// await make both writes visible to this thread.
		final Object[] result = new Object[2];
		final CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				try {
					result[0] = task.call();
				} catch (Throwable t) {
					result[1] = t;
				}
				done.countDown();
			}
		});
		try {
			// If the game thread is stuck, the test fails after 60 seconds instead of hanging.
			if (!done.await(60, TimeUnit.SECONDS)) {
				throw new AssertionError("the game's thread did not answer");
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		if (result[1] != null) {
			// The failure from the game thread is rethrown here with its cause, so the test shows
			// the original stack trace.
			throw new AssertionError(result[1]);
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	public static void run(final Runnable task) {
		call(new Callable<Object>() {
			public Object call() {
				task.run();
				return null;
			}
		});
	}

	/** Waits for n more frames. */
	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			// A posted runnable runs between frames, so each empty task that completes marks one
			// more frame boundary passed.
			run(new Runnable() {
				public void run() {
				}
			});
		}
	}

	/** A tap through the window's input, in window pixels (the same as the virtual 800x480 screen). */
	public static void tap(final float x, final float y) {
		run(new Runnable() {
			public void run() {
				// Down and up are sent inside the same task, so the game sees the whole tap
				// (pointer 0, button 0) between two frames.
				Gdx.input.getInputProcessor().touchDown((int) x, (int) y, 0, 0);
				Gdx.input.getInputProcessor().touchUp((int) x, (int) y, 0, 0);
			}
		});
	}

	public static void key(final int keycode) {
		run(new Runnable() {
			public void run() {
				Gdx.input.getInputProcessor().keyDown(keycode);
				Gdx.input.getInputProcessor().keyUp(keycode);
			}
		});
	}

	/** Reads a field of the game (private or static too). */
	public static Object get(String name) {
		try {
			// For a static field, the game argument is ignored.
			return field(name).get(game);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(String name, Object value) {
		try {
			field(name).set(game, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** Calls a method of the game (private too) on the game's thread. */
	public static Object invoke(final String name, final Object... args) {
		return call(new Callable<Object>() {
			public Object call() throws Exception {
				for (Method m : CrayonCannon.class.getDeclaredMethods()) {
					// Methods are matched by name and number of arguments only. With overloads of
					// the same arity, the one getDeclaredMethods lists first is taken.
					if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
						m.setAccessible(true);
						// Anything the method throws arrives wrapped in InvocationTargetException
						// and is turned into an AssertionError by call.
						return m.invoke(game, args);
					}
				}
				throw new NoSuchMethodException(name);
			}
		});
	}

	public static int state() {
		return (Integer) get("state");
	}

	/** The record file that saveGame writes. */
	public static File recordFile() {
		return new File(HOME, CrayonCannon.REC_FILE);
	}

	/** Draws one frame and reads the colour (r, g, b) at x, y of the virtual screen (the window is 800x480). */
	public static int[] pixel(final int x, final int y) {
		return call(new Callable<int[]>() {
			public int[] call() {
				game.render();
				// The framebuffer's rows run bottom-up, so virtual y becomes 479 - y in the
				// 480-pixel-high window.
				Pixmap p = Pixmap.createFromFrameBuffer(x, 479 - y, 1, 1);
				int c = p.getPixel(0, 0);
				p.dispose();
				// The RGBA8888 value is shifted apart into red, green and blue; alpha is dropped.
				return new int[] {c >>> 24, c >>> 16 & 255, c >>> 8 & 255};
			}
		});
	}

	public static void clearCalls() {
		synchronized (calls) {
			calls.clear();
		}
	}

	/**
	 * The list is locked here as well as the class, because the proxy adds to it without the class
	 * lock.
	 */
	public static synchronized boolean called(String prefix) {
		synchronized (calls) {
			for (String c : calls) {
				if (c.startsWith(prefix)) {
					return true;
				}
			}
			return false;
		}
	}

	private static Field field(String name) {
		try {
			Field f = CrayonCannon.class.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			throw new AssertionError(e);
		}
	}

	private static void deleteAll(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion
		// there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	/** A handler that records each call as "name(arg, arg)" and otherwise does nothing. */
	private static ICCActivityHandler recorder() {
		return (ICCActivityHandler) java.lang.reflect.Proxy.newProxyInstance(GameHarness.class.getClassLoader(),
				new Class<?>[] { ICCActivityHandler.class }, new java.lang.reflect.InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						// deepToString writes the argument array as "[a, b]", and the brackets
						// become parentheses. An array passed as a single argument nests: String[]
						// {"buy_unlock", "1"} is recorded as "notifyEvents((buy_unlock, 1))".
						String text = method.getName() + (args == null ? "()" : Arrays.deepToString(args)
								.replace('[', '(').replace(']', ')'));
						synchronized (calls) {
							calls.add(text);
						}
						Class<?> type = method.getReturnType();
						// boolean and int methods get false and 0, because returning null where
						// the caller unboxes a primitive would throw.
						return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
					}
				});
	}
}
