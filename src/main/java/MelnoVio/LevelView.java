package MelnoVio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The menu drawn and driven by GameScreen in its menu state, and the owner of the disclaimer page.
 * currentScreen is 0 for the menu and 1 for the disclaimer page.
 */
public final class LevelView extends AdState {

	private GameScreen screen;
	private InfoScreen infoScreen;
	private String[] items;
	private int selectedItem;
	private Font itemFont;
	/**
	 * GameScreen draws this view only in its menu state; a tap while it isn't set falls on an
	 * overlay of the running game.
	 */
	private boolean inMenu;

	public LevelView(final GameScreen screen, final ApplicationMidlet midlet) {
		this.screen = screen;
		this.midlet = midlet;
		this.topOffset = GameScreen.hudOffset;
		this.items = new String[] { "Play", "Info", "Exit" };
		this.itemFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
		this.infoScreen = new InfoScreen(this);
	}

	/**
	 * The items stand one under another, each two font heights tall, centred between the ad bars.
	 */
	private int itemTop(final int item) {
		return Layout.screenHeight / 2 + (2 * item - 3) * this.itemFont.getHeight();
	}

	final void drawScreen(final Graphics g) {
		this.inMenu = true;
		if (this.currentScreen == 1) {
			this.infoScreen.drawScreen(g);
			return;
		}
		g.setFont(this.itemFont);
		for (int item = 0; item < this.items.length; ++item) {
			if (item == this.selectedItem) {
				g.setColor(246, 234, 46);
			} else {
				g.setColor(255, 255, 255);
			}
			g.drawString(this.items[item], Layout.screenWidth / 2, this.itemTop(item) + this.itemFont.getHeight() / 2, 17);
		}
	}

	final void handleKey(final int key) {
		if (this.currentScreen == 1) {
			this.infoScreen.handleKey(key);
		} else if (key == -1) {
			this.selectedItem = (this.selectedItem + this.items.length - 1) % this.items.length;
		} else if (key == -2) {
			this.selectedItem = (this.selectedItem + 1) % this.items.length;
		} else if (key == -5) {
			this.choose(this.selectedItem);
		}
	}

	/**
	 * Outside the menu a tap does what fire does on the game area, so the overlay moves on.
	 */
	final void handlePointer(final int x, final int y) {
		if (!this.inMenu) {
			GameScreen.playing = true;
		} else if (this.currentScreen == 1) {
			this.infoScreen.handlePointer(x, y);
		} else {
			for (int item = 0; item < this.items.length; ++item) {
				if (y >= this.itemTop(item) && y < this.itemTop(item + 1)) {
					this.selectedItem = item;
					this.choose(item);
				}
			}
		}
		this.screen.refresh();
	}

	private void choose(final int item) {
		if (item == 0) {
			this.inMenu = false;
			this.screen.startGame();
		} else if (item == 1) {
			this.previousScreen = this.currentScreen;
			this.currentScreen = 1;
		} else {
			this.midlet.exitGame();
		}
	}
}
