/*
 * Paints up to three optional text bands over a repeated 140-pixel gem tile: a footer along the
 * bottom edge, a subtitle strip clipped to panelWidth at the top, and a title placed differently
 * in touch and key modes. A band is skipped when its string is null.
 */
package unnamed;

import code.main.Game;

/**
 * Tieu de va tieu de dang (titlebar,subtitlebar)
 */
public final class TitleBar
{
	public String title;
	public String subtitle;
	public String footer;
	public int padding;
	public int gap;
	public int offsetY, subtitleShift, baseX;
	private int rightInset;
	/** chieu ngang tieu de */
	public int panelWidth;
	private int rowHeight;
	public int extra;
	public int headerShift;
	public int extraLeft;
	public int extraRight;
			
	public TitleBar()
	{
		rowHeight = 22;
		gap = 2;
		panelWidth = Game.screenWidth * 2 / 3;
		baseX = 0;
		
		// rightInset uses the two-thirds width before any touch-mode change; e.g. screenWidth 240
		// gives panelWidth 160 and rightInset 240 - (120 - 80) - 160 = 40.
		rightInset = Game.screenWidth - (Game.screenWidth/2 - panelWidth/2) - panelWidth;
		// In touch mode 182 pixels are reserved, e.g. screenWidth 320 gives panelWidth 138.
		if (Game.touchMode) panelWidth = Game.screenWidth - 122 - 60;
	}

	public final void paint(Graphics g)
	{
		Game.resetClip(g);
		int itemWidth = Graphics.getImageWidth(GameScreen.bulletFrames[0]);
		if (footer != null)
		{
			int fy = Game.screenHeight - 20;
			// screenWidth/140+1 tiles always cover the width, e.g. 240 needs 2 tiles spanning 280.
			for (int i = 0; i < Game.screenWidth/140+1; i++)
			{
				g.drawImage(GameScreen.gemImage, i*140, fy + 1, 0);
			}
			Fonts.footerFont.drawString(g, footer, Game.originX + panelWidth / 2 - headerShift + rightInset, fy + 4, 0, true);
		}
		
		if (subtitle != null)
		{
			Game.resetClip(g);
			
			// The subtitle strip starts after the bullet image's width, and its tiles are clipped
			// to panelWidth by 20 pixels.
			g.setClip(itemWidth, 0, panelWidth, 20);
			
			for (int i = 0; i < panelWidth/140+1; i++)
			{
				g.drawImage(GameScreen.gemImage, itemWidth + i*140, 0, 0);
			}

			Fonts.accentFont.drawString(g, subtitle, Game.originX + panelWidth / 2 - subtitleShift + rightInset, 4, 0, true);
			Game.resetClip(g);
		}
		
		if (title != null)
		{
			if (!Game.touchMode) {
				Game.resetClip(g);
				g.drawImage(GameScreen.gemImage, Game.screenWidth-140, 0 + offsetY, 0);
				Fonts.menuFont.drawString(g, title, Game.screenWidth-70, 4 + offsetY, 2, true);
			} else {
				// The touch title uses a 170-wide box centred on screen, 40 pixels below offsetY;
				// two 140-pixel tiles are clipped to it.
				int twidth = 170;
				int x = Game.screenWidth / 2;
				Game.resetClip(g);
		
				g.setClip(x-twidth / 2, 0 + offsetY + 40, twidth, 20);
			
				g.drawImage(GameScreen.gemImage, x-twidth / 2, 0 + offsetY + 40, 0);
				g.drawImage(GameScreen.gemImage, x-twidth / 2 + 140, 0 + offsetY + 40, 0);
				
				Fonts.menuFont.drawString(g, title, x, 4 + offsetY + 40, 2, true);
			}
		}
		
		Game.resetClip(g);
	}
}
