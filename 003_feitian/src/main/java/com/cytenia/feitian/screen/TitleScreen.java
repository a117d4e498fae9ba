/*
 * Title screen that draws four stacked images and a selector animation over four menu entries,
 * moved by up and down with wrap-around. Fire on entry 0 picks the next screen from
 * GameControl.loadSavedState: a saved value of "end" leads to screen 9, anything else, null
 * included, to screen 3. The images load in field initializers before the constructor runs;
 * release drops them, and paint needs them.
 */
package com.cytenia.feitian.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.tools.Animation;
import com.cytenia.tools.Utils;

/**
 * <p>
 * TitleScreen is the start (title) screen of the game.
 * <p>
 * It draws the title images and a selector over four menu entries.
 * 
 */
public final class TitleScreen extends BaseScreen {

	Image backgroundImage = Utils.loadImage ( "images/title/background" ) ;
	Image foregroundImage = Utils.loadImage ( "images/title/foreground" ) ;
	Image gameNameImage   = Utils.loadImage ( "images/title/gameName" ) ;
	Image titleImage      = Utils.loadImage ( "images/title/title" ) ;
	 Animation menuSelector;
	private    int selection ;

	/**
	 * Loads necessary resources and initiates the menu selector
	 */
	public TitleScreen() {
		
		Image   playerWalkImg = Utils.loadImage ( "images/title/titleSelect" );
		
		menuSelector = new Animation ( 1 );
		
		// paint passes selection to drawFrame, so the animation must provide one frame for each of
		// the four entries.
		menuSelector.setFrames ( Animation.cutFrames ( playerWalkImg, 0, 0, 1, 4, 64, 25 ), 0 );
		
		selection = 0 ;
	}

	public final void tick ( ) {
	}

	public final void paint ( Graphics g ) {
		// Painting the graphics: Background, logo, menu
		
		g.drawImage ( this.backgroundImage, 0, 0, 0 );
		g.drawImage ( this.foregroundImage, 30, 20, 0 );
		g.drawImage ( this.gameNameImage, 5, 30, 0 );
		g.drawImage ( this.titleImage, 50, 70, 0 );
		
		// The selector starts on titleImage at (50,70) and moves 25 px lower for each entry.
		this.menuSelector.drawFrame ( g, 0, this.selection, 50, 70 + 25 * this.selection );

	}

	protected final void handleKey ( int keyCode ) {
		
		switch ( keyCode ) {
			case -2:// DOWN
				selection++;

				// Selection wraps over entries 0..3 in both directions.
				if ( selection > 3 ) {
					selection = 0;
				}
				break;
			case -1:// UP
				selection--;

				if ( selection < 0 ) {
					selection = 3;
				}
				break;
			case -7:
			case -5:// FIRE
				if ( selection == 0 ) {// Start Game
					String temp ;
					// Assignment and null test together: a missing saved state behaves like any
					// value other than "end".
					if ( ( temp = GameControl.loadSavedState( )) != null && temp.equals ( "end" ) ) {
						GameControl.setScreen ( ( byte ) 9 );
					} else {
						GameControl.setScreen ( ( byte ) 3 );
					}
				}

				if ( selection == 1 ) {// Read Help
					GameControl.setScreen ( ( byte ) 7 );
				}

				if ( selection == 2 ) {
					GameControl.setScreen ( ( byte ) 6 );
				}

				// Quitting ends the MIDlet directly through notifyDestroyed.
				if ( selection == 3 ) {// Quit
					( ( MIDlet ) GameControl.midlet ).notifyDestroyed ( );
				}
				break;
		}
	}

	public final void release ( ) {
		backgroundImage = null ;
		foregroundImage=null;
		gameNameImage = null ;
		titleImage = null ;
		menuSelector = null ;
	}

}
