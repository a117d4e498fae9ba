/*
 * Pause overlay that opens as a black box growing 4 px per tick and, once fully grown, lists five
 * entries with a wrapping highlight. The fire keys act on the text of the selected entry, so an
 * entry renamed in the constructor must also be renamed in handleKey or it will do nothing.
 * release nulls the item list, after which paint and handleKey must not be called.
 */
package com.cytenia.feitian.screen;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import com.cytenia.control.BaseScreen;
import com.cytenia.control.GameControl;
import com.cytenia.tools.Utils;

public final class PauseMenuScreen extends BaseScreen {
	private    Vector items                      = new Vector ();
	private    int    selectedIndex ;
	private    int    currentHeight ;
	private    boolean expanded ;
	private    int menuWidth ;
	private    int itemHeight ;
	public PauseMenuScreen() {
		items.addElement ("返 回 游 戏");
		items.addElement ("游 戏 帮 助");
		items.addElement ("回 主 菜 单");
		items.addElement ("回 主 画 面");
		items.addElement ("离 开 游 戏");		
		// Box width is the text width of the first entry plus 5 px of padding on each side.
		menuWidth=Font.getDefaultFont().stringWidth ("返 回 游 戏")+5+5;
		itemHeight=Font.getDefaultFont().getHeight ()+3;
		expanded=false;
	}

	public final void tick ( ) {
		// Grows toward all rows plus 3 px top and bottom padding in 4 px steps, so it can
		// overshoot by up to 3 px: with an itemHeight of 19 the target is 101 and growth stops at
		// 104.
		if ( currentHeight < items.size ( ) * itemHeight + 3 + 3 ) {
			currentHeight += 4;
		} else {
			expanded = true;
		}
	}

	public final void paint ( Graphics g ) {
		g.setColor ( 0x000000 );
		// The box is centred on (88, 104) by the height of the rows alone, and the outline is
		// redrawn over the fill as it grows.
		g.fillRect ( 88 - menuWidth / 2, 104 - items.size ( ) * itemHeight / 2, menuWidth, currentHeight );
		g.setColor ( 0xffffff );
		g.drawRect ( 88 - menuWidth / 2, 104 - items.size ( ) * itemHeight / 2, menuWidth, currentHeight );

		// Entries appear only after the box has reached full height.
		if ( expanded ) {
			for ( int i = 0; i < items.size ( ); i++ ) {
				if ( selectedIndex == i ) {
					Utils.drawHighlightedString ( g, 0xffffff, 0xff0000, 0x00ff, ( String ) items.elementAt ( i ), 88 - menuWidth / 2 + 5, 104 - items.size ( ) * itemHeight / 2 + i * itemHeight + 3, 0 );
				} else {
					g.setColor ( 0xffffff );
					g.drawString ( ( String ) items.elementAt ( i ), 88 - menuWidth / 2 + 5, 104 - items.size ( ) * itemHeight / 2 + i * itemHeight + 3, 0 );
				}
			}
		}
	}

	protected final void handleKey ( int keyCode ) {
		switch ( keyCode ) {
			case -2://DOWN
				selectedIndex++;

				if ( selectedIndex >= items.size ( ) ) {
					selectedIndex = 0;
				}
				break;
			case -1://UP
				selectedIndex--;

				if ( selectedIndex < 0 ) {
					selectedIndex = items.size ( ) - 1;
				}
				break;
			case -7:
			case -5:// Fire
				if ( items.elementAt ( selectedIndex ).equals ( "返 回 游 戏" ) ) {//返回游戏

					// Restarts music on resume only if the music setting is on.
					if ( GameControl.musicOn ) {
						GameControl.playMusic ( );
					}

					GameControl.goBack ( );
				} else if ( items.elementAt ( selectedIndex ).equals ( "游 戏 帮 助" ) ) {
					GameControl.setScreen ( ( byte ) 7 );
				} else if ( items.elementAt ( selectedIndex ).equals ( "回 主 菜 单" ) ) {
					// Collects garbage before switching away from the game.
					System.gc(); 
					GameControl.setScreen ( ( byte ) 2 );
				} else if ( items.elementAt ( selectedIndex ).equals ( "回 主 画 面" ) ) {
					System.gc(); 
					GameControl.setScreen ( ( byte ) 3 );
				} else if ( items.elementAt ( selectedIndex ).equals ( "离 开 游 戏" ) ) {//退出游戏
					GameControl.midlet.exitGame ( );
				}
				break;
		}
	}

	public final void release ( ) {
		items = null;
	}
}
