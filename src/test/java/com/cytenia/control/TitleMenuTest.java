/*
 * Goes through all four title menu items in turn: the cursor wraps both ways, item one opens
 * player select, item two Options, item three About, and item four ends the MIDlet.
 */
package com.cytenia.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.cytenia.feitian.screen.AboutScreen;
import com.cytenia.feitian.screen.OptionsScreen;
import com.cytenia.feitian.screen.TitleScreen;
import com.cytenia.feitian.screen.PlayerSelectScreen;

public class TitleMenuTest {

	@Test
	public void menuWrapsOpensEachItemAndTheFourthEndsTheMidlet() throws Exception {
		Game.boot();
		Screen title = GameState.getScreen();
		// Up from the first of the four items wraps to the last one, index 3.
		Game.press(-1);
		assertEquals(3, Game.get(title, "selected"));
		Game.press(-2);
		assertEquals(0, Game.get(title, "selected"));

		Game.press(-5);
		assertTrue(GameState.getScreen() instanceof PlayerSelectScreen);

		GameState.setScreen(GameState.SCREEN_TITLE_MENU);
		title = GameState.getScreen();
		Game.press(-2, -5);
		assertTrue(GameState.getScreen() instanceof OptionsScreen);
		Game.press(-7);
		assertSame(title, GameState.getScreen());

		// -6 confirms as -5 does, opening the third item.
		Game.press(-2, -6);
		assertTrue(GameState.getScreen() instanceof AboutScreen);
		Game.press(-7);
		assertTrue(GameState.getScreen() instanceof TitleScreen);

		// About returns to the same title screen with its cursor still on the third item, so one
		// step down reaches the fourth, which ends the MIDlet.
		Game.press(-2, -5);
		assertNotSame(GameState.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
