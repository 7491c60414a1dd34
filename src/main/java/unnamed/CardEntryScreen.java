/*
 * Singleton modal dialog for typing a card's serial and PIN, drawn on top of the screen it was
 * opened from. init lays out a 197 by 168 panel with two text fields relative to the given point
 * and sets a close command. activate records the previous screen as parent, and the close event
 * reactivates it. onExit forwards to the parent, then swaps focus between the fields on keys 2 or
 * 8. paint draws the parent first, then the panel, the title, and either the fields or, once
 * card.valid is set, an icon and the player sprite.
 */
package unnamed;

import code.main.Game;
import code.main.GameCanvas;

public final class CardEntryScreen extends Screen implements ScreenCallback
{
	public CardInfo	card;

	private int x;
	private int y;
	private int width;
	private int height;
	public int mode;

	private static CardEntryScreen instance;
	private String message;
	/** The card's two fields, "Seri" and "Mã thẻ"; Up and Down move the focus between them. */
	private TextField serial;
	private TextField pin;
	public static CardEntryScreen getInstance()
	{
		if (instance == null)
		{
			instance = new CardEntryScreen();
			return instance;
		}
		return instance;
	}

	public final void activate()
	{
		// The previous screen is only remembered when coming from another screen, so re-activating
		// the dialog never makes it its own parent.
		if (GameCanvas.currentScreen != this)
			parent = GameCanvas.currentScreen;
		super.activate();
	}

	public final void init(int x1, int y1, int id, int p2,
						   String title, Action child) {
		// The panel sits 10 pixels above the requested y. The fields are placed at y1+55 and
		// y1+100, inset 20 pixels from each side of the 197-wide panel.
		y1 -= 10;
		mode = 0;
		this.x = x1;
		this.y = y1;
		this.width = 197;
		this.height = 168;
		
		this.message = title;
		serial = new TextField("Seri", x1 + 20, y1 + 55, width - 40, 20, false);
		pin = new TextField("Mã thẻ", x1 + 20, y1 + 100, width - 40, 20, false);
		serial.setFocus(true);
		// A new CardInfo starts with valid false, so paint shows the entry fields rather than the
		// icon.
		card = new CardInfo();
		leftCommand = null;
		rightCommand = new Action("Đóng", this, 1);
	}

	public final void onExit()
	{
		if (parent != null)
		{
			parent.onExit();
		}
		if (card != null)
		{
			if (Game.isKeyPressed(2) || Game.isKeyPressed(8)) {
				if (serial.focused) {
					serial.focused = false;
					pin.focused = true;
					// selectedIndex is moved to the caret of the field that just took focus.
					CardEntryScreen.getInstance().selectedIndex = pin.caretPosition;
				} else {
					serial.focused = true;
					pin.focused = false;
					CardEntryScreen.getInstance().selectedIndex = serial.caretPosition;
				}
			}
		}
	}

	public final boolean handleKey(int keyCode)
	{
		// The check short-circuits, so the pin field only sees a key that the serial field did not
		// consume.
		return serial.handleKey(keyCode) || pin.handleKey(keyCode);
	}

	public final void paint(Graphics g)
	{
		// parent must already be set by activate; the dialog paints over whatever that screen
		// draws.
		parent.paint(g);
		Game.resetClip(g);
		g.translate(x, y);

		DialogFrame.draw(g, 0, 0, width, height);
		
		if ( mode == 0 )
			Fonts.titleFont.drawString(g, message,  width/2, 8,  2, false);
		else {
			Fonts.styledFonts[0].drawString(g, message,  width/2, 6,  2, false);
		}


		if (card != null)
		{
			Game.resetClip(g);
			if (card.valid)
			{
				ItemRegistry.drawIcon(g, (short) (100 * 8), 98, 95);
				GameConstants.getSprite(0, GameScreen.player.spriteType).drawFrame(g, card.cardX, card.cardY, 0, 1);
			}
			else
			{
				Fonts.labelFont.drawString(g, "Seri", serial.x + 2, serial.y
						- 11, 0, false);
				Fonts.labelFont.drawString(g, "Mã thẻ", pin.x + 2, pin.y - 11, 0, false);
				serial.paint(g);
				pin.paint(g);
			}
		}

		super.paint(g);
	}

	public final void setChild(Screen scr)
	{
		super.setChild(scr);
	}

	public final void onDraw(Graphics g, int kind, int x, int y, Object data) {
	}

	public final void onEvent(int kind, Object data)
	{
		switch (kind)
		{
			case 1:
				parent.activate();
			break;
		}
	}
}
