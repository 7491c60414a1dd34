/*
 * Keeps a combatant's stats and per-frame visual state. update moves any speech bubble with the
 * fighter, advances the flash started by startFlash, records whether it is on screen and then
 * ticks its effects. Effects sit in two lists, overlays from addOverlay and timed effects from
 * addEffect and addOrUpdateEffect. updateEffects drops finished ones, drawOverlays and drawEffects
 * render both lists as two passes, and flags on timed effects decide isIdle, canBeTargeted and
 * canBeSelected.
 */
package unnamed;

import code.main.Game;

public class Fighter extends Sprite
{
	public short shieldPoints = 0;
	public short flashTimer = 0;
	/**
	 * Added to flashTimer each frame and itself grown by flashStep; after the peak it becomes
	 * -flashBase so the timer falls.
	 */
	private short flashSpeed;
	private short flashBase;
	public int maxHealth = 1000;

	public int offsetX;
	public int offsetY;

	public int hitFlashFrames;

	public short targetId = -1;
	public boolean dead = false;

	public short lastHitId = -1;

	public String name = "";
	public short level;
	public short maxMp;
	public short mp;

	public short height;
	public short width;
	public short homeX;
	public short homeY;
	public short drawOffset;
	public short speed;
	public byte weaponId = -1;
	public byte kind;
	public short direction;
	private boolean flashing;
	public boolean stunned;
	public int hp;
	public int xp;
	public int maxHp;
	public int gold;
	private int target;
	public boolean selected;
	public byte skill = -1;
	public byte facing;
	public boolean onScreen;
	public short spriteIndex;
	public long lastTick;

	private ObjectList overlays = new ObjectList();
	private ObjectList effects = new ObjectList();

	public boolean locked;
	private int flashStep;
	private int flashMax;

	public void update()
	{
		if (textBox != null)
		{
			textBox.setPosition(posX, posY - height);
			if (textBox.countDown())
			{
				textBox = null;
			}
		}
		// With startFlash's values the timer goes to 10, then 25, which is capped to 10 with speed
		// -5 and step -3. It then goes to 5, then -3, which ends the flash at 0.
		if (flashing)
		{
			flashTimer += flashSpeed;
			flashSpeed += flashStep;
			if (flashTimer > flashMax)
			{
				flashTimer = (short)flashMax;
				flashSpeed = (short)-flashBase;
				flashStep = (short)(-1 * (flashBase - 2));
			}
			if (flashTimer <= 0)
			{
				flashTimer = 0;
				flashing = false;
			}
		}
		if (GameState.isVisible(posX, posY))
		{
			onScreen = true;
			hitFlashFrames = 6;
		}
		else
		{
			onScreen = false;
		}
		updateEffects();
	}

	/**
	 * The box is centred on the bubble's x and ends 4 pixels above its y: 8-pixel corner tiles,
	 * white fill between them, then 1-pixel black edges on the straight sides.
	 */
	public final void drawSpeechBubble(Graphics g)
	{
		if (textBox != null)
		{
			SpeechBubble tb = textBox;

			int bx = tb.x - tb.width / 2;
			int by = tb.y - tb.height - 4;
			int w = tb.width;
			int h = tb.height;

			// corners of the bubble frame
			g.drawRegion(SpeechBubble.frameImage, 0, 0, 8, 8, 0, bx, by, 0);
			g.drawRegion(SpeechBubble.frameImage, 0, 8, 8, 8, 0, bx + w - 8, by, 0);
			g.drawRegion(SpeechBubble.frameImage, 0, 24, 8, 8, 0, bx, by + h - 8, 0);
			g.drawRegion(SpeechBubble.frameImage, 0, 16, 8, 8, 0, bx + w - 8, by + h - 8, 0);

			// setColor ignores the top byte, so -1 is white and -16777216 is black.
			g.setColor(-1);
			g.fillRect(bx + 8, by, w - 16, 8);
			g.fillRect(bx + 8, by + h - 8, w - 16, 7);
			g.fillRect(bx, by + 8, w, h - 16);

			g.setColor(-16777216);
			g.fillRect(bx + 8, by, w - 16, 1);
			g.fillRect(bx + 8, by + h - 1, w - 16, 1);
			g.fillRect(bx, by + 8, 1, h - 16);
			g.fillRect(bx + w - 1, by + 8, 1, h - 16);

			if (tb.state == 1)
			{
				// Anchor 17 is TOP | HCENTER, so the arrow is centred on x with its top 5 pixels
				// above y.
				g.drawImage(SpeechBubble.arrowImage, tb.x, tb.y - 5, 17);
			}

			int yOffset = tb.y - tb.height;
			for (int i = 0; i < tb.lines.length; i++)
			{
				Fonts.textFont.drawString(g, tb.lines[i], tb.x, yOffset + 2, 2, false);
				yOffset += 14;
			}
		}
	}

	public final void clearSpeechBubble()
	{
		textBox = null;
	}

	public void drawNameplate(Graphics g)
	{
		if (0L - Sys.now() > 0L)
		{
			// Half the width rounded up: width 31 gives 16.
			int nameplateWidth = width - width / 2;

			g.setColor(0);

			// Per-direction nudge: direction 3 shifts left 5, 1 right 2, 0 and 2 right 3, any
			// other none.
			int hudOffsetX = 0;
			if (direction == 3)
			{
				hudOffsetX = -5;
			}
			if (direction == 1)
			{
				hudOffsetX = 2;
			}
			if (direction == 2)
			{
				hudOffsetX = 3;
			}
			if (direction == 0)
			{
				hudOffsetX = 3;
			}
			int drawX = posX - nameplateWidth / 2 + hudOffsetX;
			int drawY = posY - getHeight() + 10 - drawOffset;

			g.fillRect(drawX, drawY, nameplateWidth, 3);

			// Long arithmetic keeps nameplateWidth * hp from overflowing; width 16, hp 250 and
			// maxHp 1000 give 4. A maxHp of 0 throws ArithmeticException.
			int hpBarWidth = (int)((long)nameplateWidth * hp / maxHp);

			// Clamped to 1..nameplateWidth; the coloured bar is then drawn 2 pixels narrower and 1
			// pixel inside the 3-pixel black track.
			if (hpBarWidth <= 0)
			{
				hpBarWidth = 1;
			}
			else
			{
				if (hpBarWidth > nameplateWidth)
				{
					hpBarWidth = nameplateWidth;
				}
			}
			g.setColor(GameScreen.levelColor(GameScreen.player.level, level, type));

			g.fillRect(
				posX - nameplateWidth / 2 + 1 + hudOffsetX,
				posY - height + 10 + 1 - drawOffset,
				hpBarWidth - 2,
				1);

			Fonts.labelFont.drawString(
				g,
				name,
				posX,
				posY + 10 - (height + 15) - drawOffset,
				3,
				false);
		}
	}

	public final void setTarget(int target)
	{
		this.target = target;
	}

	public final int getTarget()
	{
		return target;
	}

	public final int getX()
	{
		return posX;
	}

	public final int getBonus()
	{
		return 0;
	}

	public int getDirection()
	{
		return direction;
	}

	public final int getMaxHealth()
	{
		return maxHealth;
	}

	public int getHeight()
	{
		return height;
	}

	public final int getWidth()
	{
		return width;
	}

	public final boolean isDead()
	{
		return dead;
	}

	public void kill()
	{
		dead = true;
	}

	public int getKind()
	{
		return kind;
	}

	public final int getHp()
	{
		return hp;
	}

	public final int getMaxHp()
	{
		return maxHp;
	}

	public final int getLevel()
	{
		return level;
	}

	public void setHp(int hp)
	{
		this.hp = hp;
	}

	public final void setDrawOffset(int offset)
	{
		drawOffset = (short)offset;
	}

	public final int getDrawOffset()
	{
		return drawOffset;
	}

	public final void startFlash()
	{
		flashing = true;
		flashTimer = 0;
		flashSpeed = 10;
		flashStep = 5;
		flashMax = 10;
		flashBase = 5;
	}

	/**
	 * Scales the position difference from sprite by 20, then halves both axes together until each
	 * lies in -4..4. For example, dx -3 and dy 0 go -60, -30, -15, -8, -4, since the shift rounds
	 * down, giving (-4, 0). A null sprite keeps the old offsets.
	 */
	public void computeOffset(Sprite sprite) {
		if (sprite == null) {
			return;
		}
		offsetX = (short)((posX - sprite.posX) * 20);
		offsetY = (short)((posY - sprite.posY) * 20);
		while (offsetX > 4 || offsetY > 4 || offsetX < -4 || offsetY < -4) {
			offsetX >>= 1;
			offsetY >>= 1;
		}
	}

	public void stun(boolean flag) {
		stunned = true;
	}

	public final void addOverlay(int id, int dx, int dy) {
		Effect effect = new Effect(id);
		overlays.add(effect);
	}

	public final void addEffect(int id, int dx, int dy, long time) {
		Effect effect = new Effect(id, dx, dy, time);
		effects.add(effect);
	}

	/**
	 * If an effect with this id is already in the timed list, only its time is replaced and the
	 * other arguments are ignored. Otherwise a new effect with the three blocking flags and
	 * graphicId is appended.
	 */
	public final void addOrUpdateEffect(int id, int dx, int dy, long time, boolean preventsIdle, boolean preventsTargeting, boolean preventsSelection, int graphicId) {
		int count;
		if ((count = effects.size()) > 0) {
			for (int k = 0; k < count; k++) {
				Effect existing;
				if ((existing = (Effect) effects.elementAt(k)) != null && existing.id == id) {
					existing.time = time;
					return;
				}
			}
		}
		Effect effect = new Effect(id, time, preventsIdle, preventsTargeting, preventsSelection, graphicId);
		effects.add(effect);
	}

	public int getEffectOffset() {
		return 0;
	}

	public final void drawOverlays(Graphics gfx, int offset) {
		for (int i = 0; i < overlays.size(); i++) {
			Effect effect;
			if ((effect = (Effect) overlays.elementAt(i)) != null) {
				effect.drawPassOne(gfx);
			}
		}
		for (int i = 0; i < effects.size(); i++) {
			Effect effect;
			if ((effect = (Effect) effects.elementAt(i)) != null) {
				int yShift = 0;
				String s;
				// The shift comes from GameScreen.effectOffsets, keyed by graphicId as a decimal
				// string. With height 40: value 1 gives 55 - height = 15, 2 gives 27 - height / 2
				// = 7, and another positive n gives 27 - height / 2 - n, so n = 5 gives 2. Zero or
				// negative gives no shift, and a non-integer value makes parseInt throw.
				if (hasEffectOffsets() && (s = (String) GameScreen.effectOffsets.get(new StringBuffer(String.valueOf(effect.graphicId)).toString())) != null) {
					int parsed;
					if ((parsed = Integer.parseInt(s)) == 1) {
						yShift = 55 - getHeight();
					} else if (parsed == 2) {
						yShift = 27 - getHeight() / 2;
					} else if (parsed > 0) {
						yShift = 27 - getHeight() / 2 - parsed;
					}
				}
				effect.drawPassOneAt(gfx, posX, posY + offset + yShift);
			}
		}
	}

	/**
	 * Second pass, with the same order and shift rule as drawOverlays but the pass-two draw calls.
	 */
	public final void drawEffects(Graphics gfx, int offset) {
		for (int i = 0; i < overlays.size(); i++) {
			Effect effect;
			if ((effect = (Effect) overlays.elementAt(i)) != null) {
				effect.drawPassTwo(gfx, offset);
			}
		}
		for (int i = 0; i < effects.size(); i++) {
			Effect effect;
			if ((effect = (Effect) effects.elementAt(i)) != null) {
				int yShift = 0;
				String s;
				if (hasEffectOffsets() && (s = (String) GameScreen.effectOffsets.get(new StringBuffer(String.valueOf(effect.graphicId)).toString())) != null) {
					int parsed;
					if ((parsed = Integer.parseInt(s)) == 1) {
						yShift = 55 - getHeight();
					} else if (parsed == 2) {
						yShift = 27 - getHeight() / 2;
					} else if (parsed > 0) {
						yShift = 27 - getHeight() / 2 - parsed;
					}
				}
				effect.drawPassTwoAt(gfx, posX, posY + offset + yShift);
			}
		}
	}

	/**
	 * i is stepped back after a removal so the loop reads that index again once the list has
	 * shrunk.
	 */
	public final void updateEffects() {
		for (int i = 0; i < overlays.size(); i++) {
			Effect effect;
			if ((effect = (Effect) overlays.elementAt(i)) != null) {
				effect.update();
				if (effect.done) {
					overlays.remove(effect);
					i--;
				}
			}
		}
		for (int i = 0; i < effects.size(); i++) {
			Effect effect;
			if ((effect = (Effect) effects.elementAt(i)) != null) {
				effect.update();
				if (effect.done) {
					effects.remove(effect);
					i--;
				}
			}
		}
	}

	public final void setDirection(byte direction) {
		this.direction = direction;
	}

	/**
	 * Looks up the sprite with the given id and makes it sprite's target. For type 1 the state
	 * also resets to 0 and the game's focus target is cleared if it is this sprite. Type 0 only
	 * gets the target, and other types are untouched.
	 */
	public static void setOwnerTarget(Sprite sprite, int id) {
		Sprite found = Game.instance.findSprite((short)id, 0);
		if (sprite.type == 1) {
			sprite.setTargetSprite(found);
			sprite.setState(0);
			if (Game.instance.focusTarget != null && sprite.equals(Game.instance.focusTarget)) {
				Game.instance.focusTarget = null;
			}
			return;
		} else if (sprite.type == 0) {
			sprite.setTargetSprite(found);
		}
	}

	public final boolean isSelected() {
        return selected;
    }

	public final void setSkill(byte skill) {
		this.skill = skill;
	}

	public final byte getSkill() {
		return skill;
	}

	/**
	 * False while any timed effect has preventsIdle set, and true for an empty list. canBeTargeted
	 * and canBeSelected apply the same rule to their own flags.
	 */
	public boolean isIdle() {
		for (int i = 0; i < effects.size(); i++) {
			Effect effect;
			if ((effect = (Effect) effects.elementAt(i)) != null && effect.preventsIdle) {
				return false;
			}
		}
		return true;
	}

	public final boolean canBeTargeted() {
		for (int i = 0; i < effects.size(); i++) {
			Effect effect;
			if ((effect = (Effect) effects.elementAt(i)) != null && effect.preventsTargeting) {
				return false;
			}
		}
		return true;
	}

	public final boolean canBeSelected() {
		for (int i = 0; i < effects.size(); i++) {
			Effect effect;

			if ((effect = (Effect)effects.elementAt(i)) != null && effect.preventsSelection) {
				return false;
			}
		}
		return true;
	}

	public final void clearEffects() {
		effects.clear();
		overlays.clear();
	}

	public int getRange() {
		return 0;
	}

	public final boolean isLocked() {
		return locked;
	}
}
