/*
 * A test harness that starts the real MIDlet once and then stops its frame loop, so tests drive
 * the game synchronously. They step frames with update and paint into an off-screen image, and
 * they press keys straight on the canvas. boot must run before frames, press or the menu helpers,
 * because they all use the static canvas and graphics it sets. While booting, shown records each
 * distinct screen in turn. get and set use reflection to reach private fields anywhere in an
 * object's class chain.
 */
package com.cytenia.control;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Boots the real MIDlet on MicroEmulator, headless, once per test JVM, and drives it as a player
 * does: keys through GameCanvas, frames through the canvas's own update and paint.
 */
public final class Game {
	/** The screens shown from startApp until the title menu, in order. */
	public static final List<Screen> shown = new ArrayList<Screen>();

	public static GameCanvas canvas;

	private static Graphics graphics;

	public interface Condition {
		boolean met() throws Exception;
	}

	/**
	 * Starts TE and waits, on the MIDlet's own frame loop, for the title menu. The loop is then
	 * ended, so each test steps frames itself.
	 */
	public static synchronized void boot() throws Exception {
		// Later calls return at once. Every test class therefore shares one MIDlet and its
		// GameState, and a test must leave that state usable for the next one.
		if (canvas != null) {
			return;
		}
		// With the system class loader, the MIDlet's classes and this test's classes share the
		// same statics, such as GameState.
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", TE.class.getName() });
		await(20000, () -> {
			Screen s = GameState.getScreen();
			// The condition is polled every 10 ms. A screen is added only when it differs from the
			// last one recorded, so a screen that lasts many polls appears once.
			if (s != null && (shown.isEmpty() || shown.get(shown.size() - 1) != s)) {
				shown.add(s);
			}
			return GameState.state == GameState.SCREEN_TITLE_MENU;
		});
		canvas = GameState.midlet.canvas;
		// Clearing the flag and then joining the thread that runs GameCanvas.run ensures the
		// MIDlet's own loop never steps a frame at the same time as a test does.
		GameCanvas.running = false;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement e : t.getStackTrace()) {
				if (e.getClassName().equals(GameCanvas.class.getName()) && e.getMethodName().equals("run")) {
					t.join(20000);
				}
			}
		}
		// Frames are painted into this 240x320 image and then discarded. Painting only has to run
		// without errors.
		graphics = Image.createImage(240, 320).getGraphics();
	}

	private static void await(long millis, Condition c) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!c.met()) {
			// Checked after each failed poll, so the wait ends with an AssertionError once the
			// given milliseconds have passed.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** One pass of the frame loop: update, then paint. */
	public static void frames(int n) {
		for (int i = 0; i < n; i++) {
			canvas.update();
			canvas.paint(graphics);
		}
	}

	/** Steps frames until the condition holds, failing after max frames. */
	public static void framesUntil(int max, Condition c) throws Exception {
		// The condition is tested before each frame. If it already holds, no frame is stepped. The
		// test fails after max frames have passed without it holding.
		for (int i = 0; !c.met(); i++) {
			assertTrue("not reached in " + max + " frames", i < max);
			frames(1);
		}
	}

	public static void press(int... keys) {
		for (int k : keys) {
			// Each key is released at once, with no frame in between. Holding a key across frames
			// needs direct calls on canvas.
			canvas.keyPressed(k);
			canvas.keyReleased(k);
		}
	}

	/** Opens a new title menu, by way of player select, so its cursor is on the first item. */
	public static void titleMenu() {
		GameState.setScreen(GameState.SCREEN_PLAYER_SELECT);
		GameState.setScreen(GameState.SCREEN_TITLE_MENU);
	}

	/** From a new title menu: start, and confirm the character that many right presses away. */
	public static void pickCharacter(int rightPresses) {
		titleMenu();
		// -5 picks the first menu item, which opens player select. Each -4 then moves one
		// character right, and the last -5 confirms.
		press(-5);
		for (int i = 0; i < rightPresses; i++) {
			press(-4);
		}
		press(-5);
	}

	/** Picks a character, then starts the stage from its intro. */
	public static void startStage(int rightPresses) {
		pickCharacter(rightPresses);
		// -6 leaves the intro (GameScreen state 0) and starts play (state 1).
		press(-6);
	}

	public static Object get(Object o, String name) throws Exception {
		return field(o, name).get(o);
	}

	public static void set(Object o, String name, Object value) throws Exception {
		field(o, name).set(o, value);
	}

	private static Field field(Object o, String name) throws Exception {
		// Goes up the superclasses until a class declares the name, so a field in a subclass hides
		// one of the same name higher up. When even the top class lacks the field, the
		// NoSuchFieldException is thrown.
		for (Class c = o.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}
}
