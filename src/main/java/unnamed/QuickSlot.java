/*
 * Model and painter for one quick-use slot. The slot holds nothing (-1), an item-table entry (kind
 * 1), or a skill backed by a Unit with a stack count (kind 2). setItem and setSkill fill it and
 * choose cooldownMs. setCooldown and setDelay store absolute times that isDelayReady and
 * isSkillReady compare against the clock. draw paints the icon (or a loading animation), a
 * disabled overlay for items, and the remaining cooldown. slotIndex only nudges where the
 * countdown text goes in touch mode.
 */
package unnamed;

import code.main.Game;
import code.main.GameCanvas;

import javax.microedition.lcdui.Image;

public final class QuickSlot
{
	/** -1: ko co gi
	 *  1: item
	 *  2: skill
	 */
	public byte kind;

	public byte slot;
	public byte level;
	public short skillId;
	public short itemId;
	public short iconId;
	public int cooldownMs;
	
	/**
	 * One overlay image is shared by all slots and loaded once by loadIcon; draw expects it to be
	 * loaded.
	 */
	private static Image delayIcon;
	private boolean flagged;
	private byte slotIndex;
	/**
	 * readyAt and delayEnd are absolute millisecond times from Sys.now; at their default of 0 the
	 * slot counts as already ready.
	 */
	private long readyAt;
	private long delayEnd;
	private short itemRef;
	private int count;

	static
	{
		delayIcon = null;
	}

	public static void loadIcon() {
		if (delayIcon == null) delayIcon = GameCanvas.loadImage("/interface/delayskill.png");
	}

	public QuickSlot(int slotIndex)
	{
		this.kind = -1;
		this.slot = -1;
		this.slotIndex = (byte)slotIndex;
	}
	
	/**
	 * Gán slot kiểu 1 với chỉ số slot.
	 * 
	 * @param slot
	 * @param flagged
	 */
	public final void setItem(int slot, boolean flagged)
	{
		kind = 1;
		this.slot = (byte)slot;
		this.flagged = flagged;
		DialogData items;

		// The item entry is looked up by slot, and the cooldown is taken from its timing for the
		// current skill level minus one.
		if ((items = (DialogData)GameScreen.itemTable.get(this.slot)) != null && Stats.skillLevels != null)
		{
			iconId = (short)items.rows;
			cooldownMs = items.timingAt(Stats.skillLevels[this.slot] - 1);
		}
		// The cooldown is raised to at least 1000 ms, but slot 0 is forced to 100 ms after that
		// clamp; e.g. a timing of 600 becomes 1000, and for slot 0 it becomes 100 whatever the
		// timing.
		if (cooldownMs < 1000)
		{
			cooldownMs = 1000;
		}
		if (this.slot == 0)
		{
			cooldownMs = 100;
		}
	}
	
	public final void setSkill(short skillID, short unitID, byte level)
	{
		kind = 2;
		this.skillId = skillID;
		this.itemId = unitID;
		cooldownMs = 2000;
		this.level = level;
		Unit unit;
		if ((unit = (Unit)Stats.unitTable.get(this.skillId)) != null)
		{
			// itemRef is the unit's itemId offset by imageBase; draw uses it to find the skill
			// icon.
			this.itemRef = (short)(unit.itemId + GameConstants.imageBase);
			count = unit.count;
		}
	}
	
	public final void draw(Graphics g, int left, int top, int slottop) {
		try {
			if (kind == -1 ) {
				return;
			}
			if (kind == 1) {
				ImageEntry e = ItemRegistry.findImage((short)(GameConstants.slotIconBase + iconId));
				if (e == null || e.image == null) {
					if (Game.touchMode) {
				   		g.drawRegion(GameScreen.imgWaiting, 0, (Game.frameCount % 12)*SplashScreen.imageHeight, SplashScreen.imageWidth, SplashScreen.imageHeight, 0, left + 3, top + 4, 0);
				   	} else {
						g.drawRegion(GameScreen.imgWaiting, 0, (Game.frameCount % 12)*SplashScreen.imageHeight, SplashScreen.imageWidth, SplashScreen.imageHeight, 0, left, top+1, 3);
				   	}
				} else {
					if (Game.touchMode) {
						g.drawImage(e.image, left, top, 0);
					} else {
						g.drawImage(e.image, left, top, 3);
					}
				}
			} else if (kind == 2) {
				Unit unit = (Unit)Stats.unitTable.get(skillId);
				ImageEntry e = ItemRegistry.findImage(itemRef);
			
				// count is refreshed from the unit table on every draw and drops to 0 if the unit
				// is gone, which then makes isSkillReady false.
				count = 0;
				if (unit != null) {
					count = unit.count;
				}
				if (Game.touchMode) {
					// Touch mode draws at top-left anchor 0. Key mode uses anchor 3 (centred) or
					// shifts the image up and left by 12 and 10 pixels.
					Fonts.countFont.drawString(g, "" + count, left + 10, top + 20 - 1, 2, false);
					if (e != null && e.image != null) {
						if (!e.hidden) {
							g.drawImage(e.image, left + 5, top + 3, 0);
						} else {
							g.drawRegion(GameScreen.imgWaiting, 0, (Game.frameCount % 12)*SplashScreen.imageHeight, SplashScreen.imageWidth, SplashScreen.imageHeight, 0, left, top, 0);
						}
					}
				} else {
					if (e != null && e.image != null) {
						if (!e.hidden) {
							g.drawImage(e.image, left + 5 - 12, top + 3 - 10, 0);
						} else {
							g.drawRegion(GameScreen.imgWaiting, 0, (Game.frameCount % 12)*SplashScreen.imageHeight, SplashScreen.imageWidth, SplashScreen.imageHeight, 0, left - 12, top - 10, 0);
						}
					}
				}
			}
			// The disabled overlay covers item slots only, while the player cannot use items.
			if (!GameScreen.player.canUseItems() && kind == 1) {
				if (Game.touchMode) {
					g.drawRegion(delayIcon, 0, 0, 28, 28, 0, left, top, 0);
				} else {
					g.drawRegion(delayIcon, 0, 0, 28, 28, 0, left, top, 3);
				}
			}
			if (readyAt - Sys.now() > 0)
			{
				// h is the remaining share of the cooldown scaled to 28 pixels, e.g. 500 ms left
				// of 1000 gives 14; only key mode uses it, as a row offset into delayIcon.
				int h = ((int)(readyAt - Sys.now()))*28/cooldownMs;
				if (Game.touchMode) {
					int plusx = 0, plusy = 0;
					// Slot positions 0 and 4 get their own offsets for the countdown text.
					if (slotIndex == 0) {
						plusx = 3;
						plusy = -11;	
					}
					if (slotIndex == 4) {
						plusy = -3;
						plusx = 2;	
					}
					Fonts.timerFont.drawString(g, cooldownText(), left-20+plusx+7, top+plusy+slottop, 2, false);
				} else {
					g.drawRegion(delayIcon, 0, h, 28, 28, 0, left,top, 3);
					Fonts.timerFont.drawString(g, cooldownText(), left, top, 2, false);
				}
			}
		} catch (Exception e) {
			String str  = "ERROR QUICKSLOT " + e.toString();
			str = null;
		}
	}
	
	/**
	 * @return cờ flagged của slot.
	 */
	public final boolean isFlagged()
	{
		return flagged;
	}
	
	/**
	 * @return Index của item trong quickslot.
	 */
	public final byte getSlot()
	{
		return this.slot;
	}
	
	/**
	 * @return Item ID của quickslot.
	 */
	public final short getItemId()
	{
		return itemId;
	}

	/**
	 * Returns the same flag as isFlagged.
	 */
	public final boolean isEnabled()
	{
		return flagged;
	}
	
	/**
	 * Đặt thời gian chờ (millis) tính từ bây giờ.
	 * 
	 * @param millis
	 */
	public final void setDelay(int millis)
	{
		delayEnd = Sys.now() + millis;
	}

	/**
	 * Thời điểm có thể dùng trở lại = bây giờ + cooldownMs + time.
	 * 
	 * @param time
	 */
	public final void setCooldown(int time)
	{
		// For example, cooldownMs 2000 and time 500 make the slot ready 2.5 seconds from now.
		readyAt = Sys.now() + this.cooldownMs + time;
	}
	
	/**
	 * @return true nếu đã hết thời gian chờ và slot kiểu 1.
	 */
	public final boolean isDelayReady()
	{
		// An item needs both the cooldown and the extra delay to have passed.
		if (readyAt - Sys.now() <= 0  && delayEnd - Sys.now() <= 0 && kind == 1)
		{
			return true;
		}
		return false;
	}

	public final boolean isSkillReady()
	{
		// A skill ignores delayEnd but needs a stack count above zero.
		if (readyAt - Sys.now() <= 0 && kind == 2 && count > 0)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Thời gian chờ còn lại: số giây, hoặc phần mười giây khi còn dưới 1 giây.
	 * 
	 * @return Thời gian còn lại, hoặc chuỗi rỗng.
	 */
	private String cooldownText()
	{
		// Worked values: 2350 ms left gives "2". 450 ms gives whole seconds 0, then 450 % 1000 /
		// 100 = 4, so "4". 50 ms or any negative remainder gives "".
		long time = (readyAt - Sys.now()) / 1000;
		String str = "";
		if (time == 0)
		{
			time = (readyAt - Sys.now()) % 1000 / 100;
			if (time > 0)
			{
				str = "" + time;
			}
		}
		else if (time > 0)
		{
			str = "" + time;
		}
		return str;
	}
}
