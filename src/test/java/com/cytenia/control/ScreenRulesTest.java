/*
 * Tests how GameState handles overlays such as About, Pause and Options, which are laid over a
 * kept screen. restorePrevious brings that screen back and clears the link. Any other switch
 * releases both the overlay and the screen under it. A second test checks that
 * GraphicsUtils.wrapText splits text into lines narrower than the width without losing any
 * characters. The MIDlet is booted once for the whole class.
 */
package com.cytenia.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import com.cytenia.feitian.screen.TitleScreen;
import com.cytenia.tools.GraphicsUtils;

public class ScreenRulesTest {

	@BeforeClass
	public static void boot() throws Exception {
		Game.boot();
	}

	@Test
	public void overlaysKeepTheScreenUnderThemAndRestorePreviousReturnsToIt() throws Exception {
		Game.titleMenu();
		Screen title = GameState.getScreen();
		GameState.setScreen(GameState.SCREEN_ABOUT);
		assertSame(title, GameState.previous);
		GameState.restorePrevious();
		assertSame(title, GameState.getScreen());
		assertEquals(GameState.SCREEN_TITLE_MENU, GameState.state);
		assertNull(GameState.previous);

		// Options opened from the pause menu replace it; the screen under both stays.
		GameState.setScreen(GameState.SCREEN_PAUSE);
		Screen pause = GameState.getScreen();
		// Asking for the pause menu while it is already shown keeps the same instance rather than
		// stacking a second one.
		GameState.setScreen(GameState.SCREEN_PAUSE);
		assertSame(pause, GameState.getScreen());
		GameState.setScreen(GameState.SCREEN_OPTIONS);
		// The pause menu's items are dropped when Options replaces it, which shows the pause menu
		// was released.
		assertNull(Game.get(pause, "items"));
		assertSame(title, GameState.previous);
		assertEquals(GameState.SCREEN_TITLE_MENU, GameState.previousState);
		GameState.restorePrevious();
		assertSame(title, GameState.getScreen());

		// Any other switch releases the screen under the overlay too.
		GameState.setScreen(GameState.SCREEN_PAUSE);
		GameState.setScreen(GameState.SCREEN_PLAYER_SELECT);
		assertNull(GameState.previous);
		// The title screen's background is gone, which shows that the screen under the overlay was
		// released as well.
		assertNull(Game.get(title, "background"));
		GameState.setScreen(GameState.SCREEN_TITLE_MENU);
		assertTrue(GameState.getScreen() instanceof TitleScreen);
	}

	@Test
	public void wrapTextBreaksBeforeTheCharacterThatReachesTheWidth() {
		String text = "关于这个游戏的一段很长的说明文字，要换成好几行才能放得下。";
		Vector lines = new Vector();
		GraphicsUtils.wrapText(lines, text, 60);
		assertTrue(lines.size() > 2);
		String joined = "";
		for (int i = 0; i < lines.size(); i++) {
			String line = (String) lines.elementAt(i);
			// The width must be strictly less than 60: a line breaks before the character that
			// would reach the width.
			assertTrue(Font.getDefaultFont().stringWidth(line) < 60);
			joined += line;
		}
		// Joining the lines gives the text back exactly, so wrapping neither drops nor adds
		// characters.
		assertEquals(text, joined);

		lines.removeAllElements();
		GraphicsUtils.wrapText(lines, "", 60);
		assertTrue(lines.isEmpty());
		GraphicsUtils.wrapText(lines, "ab", 200);
		assertEquals(1, lines.size());
	}
}
