/*
 * Animates a projectile effect from a start point to a victim sprite. handle precomputes an evenly
 * spaced path and picks the frame row and transform from the travel direction. render draws the
 * current point, and reset advances the step, applying the hit once the end of the path is
 * reached.
 */
package unnamed;

import code.main.Game;

/**
 * Hieu ung khi danh
 */
public final class HitEffect extends Controller
{
	private Sprite victim;
	private Sprite attacker;
	private int effectId;
	private int frameRow;
	private int damage;
	private int[] xs;
	private int[] ys;
	private int transform;
	private int step;

	public HitEffect(int effectID)
	{
		this.effectId = effectID;
	}

	/**
	 * Hieu ung khi danh.
	 * Phuc ve animation.
	 * 
	 */
	public final void render(Graphics g)
	{
		if (Effects.getImage(effectId) != null) {
			g.drawRegion(Effects.getImage(effectId), 0, frameRow * Effects.getFrameHeight(effectId), Effects.getFrameWidth(effectId), Effects.getFrameHeight(effectId), transform, xs[step], ys[step], 3);
		}
	}
	
	public final void handle(int type, int x, int y, int dmg, byte lv, Sprite attacker, Sprite victim)
	{
		this.victim = victim;
		damage = dmg;
		this.attacker = attacker;

		// Moves from (x,y) toward the victim; the offset from the victim's body point sets the
		// path.
		int dx = victim.posX - x;
		int dy = victim.posY + (victim.getBodyOffsetY()) - y - victim.getAnchorOffsetY();
		// The step count is the Manhattan distance divided by 20, with a minimum of 2; e.g. dx 60,
		// dy -40 gives (60+40)/20 = 5 points.
		int step = (Math.abs(dx) + Math.abs(dy)) / 20;

		if (step < 2) step = 2;
		xs = new int[step];
		ys = new int[step];
		for (int i = 0; i < step; i++) {
			// Point i is x + i*dx/step for i from 0 to step-1, so with step 5 and dx 60 the
			// offsets are 0, 12, 24, 36 and 48, stopping one step short of the target.
			xs[i] = x + i * dx / step;
			ys[i] = y + i * dy / step;
		}
		// dy is negated because screen y grows downward while the angle expects y up.
		int angle = MathUtil.angle(dx, -dy);
		int index = Direction.fromAngle(angle);
		frameRow = Direction.frames[index];
		transform = Direction.transforms[index];
	}

	public final void handleSelect(int type, int value, int cx, int cy, Sprite first, Sprite second, int selectedIndex)
	{
	}

	public final void handleIndex(int index)
	{
	}

	private void applyHit() {
		// A victim at zero HP or less gets its owner target set to the attacker's id instead of
		// the usual hit reaction.
		if (victim.getHp() <= 0) {
			Fighter.setOwnerTarget(victim, attacker.id);
			this.enabled = true;
		} else {
			victim.setAttacker(attacker);
			if (victim != null) {
				// States 8 and 5 skip reacting to the attacker.
				if (victim.getState() != 8 && victim.getState() != 5) {
					victim.reactTo(attacker);	
					victim.setAttacker(attacker);
				}
				// Effect 133 spawns at the victim's mid-height. Floating damage text appears only
				// for positive damage.
				Effects.spawn(victim.posX, victim.posY - victim.getHeight()/2, 133);
				this.enabled = true;
				if (damage > 0)
				{
					Game.instance.showFloatingText("- " + damage, 0, victim.posX, victim.posY, -1, 2);
				}
			} else {
				Effects.spawn(xs[step], ys[step], 133);
			}			
		}
	}
	public final void reset()
	{
		if (victim == null) {
			this.enabled = true;
			applyHit();
		}
		step++;
		if (step >= xs.length)
		{
			step = xs.length;
		}
		
		if (step == xs.length) 
		{
			applyHit();
		}
	}
}
