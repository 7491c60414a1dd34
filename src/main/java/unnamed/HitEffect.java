package unnamed;

import code.main.Game;

/**
 * Hieu ung khi danh
 */
public final class HitEffect extends Controller
{
	private Sprite source;
	private Sprite target;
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
	
	public final void handle(int type, int x, int y, int dmg, byte lv, Sprite target, Sprite source)
	{
		this.source = source;
		damage = dmg;
		this.target = target;

		// Moves from (x,y) toward the source; the offset from the source's body point sets the
		// path.
		int dx = source.posX - x;
		int dy = source.posY + (source.getBodyOffsetY()) - y - source.getAnchorOffsetY();
		// One point per 20 px of Manhattan distance, minimum 2, e.g. dx 30, dy 40 gives 3. The
		// local step shadows the field step, which is the current point index.
		int step = (Math.abs(dx) + Math.abs(dy)) / 20;

		if (step < 2) step = 2;
		xs = new int[step];
		ys = new int[step];
		for (int i = 0; i < step; i++) {
			xs[i] = x + i * dx / step;
			ys[i] = y + i * dy / step;
		}
		// dy is negated to get an angle with up as positive; the direction picks the frame row and
		// the transform.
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
		if (source.getHp() <= 0) {
			Fighter.setOwnerTarget(source, target.id);
			this.enabled = true;
		} else {
			source.setAttacker(target);
			if (source != null) {
				// States 8 and 5 skip reacting to the target.
				if (source.getState() != 8 && source.getState() != 5) {
					source.reactTo(target);	
					source.setAttacker(target);
				}
				Effects.spawn(source.posX, source.posY - source.getHeight()/2, 133);
				this.enabled = true;
				if (damage > 0)
				{
					Game.instance.showFloatingText("- " + damage, 0, source.posX, source.posY, -1, 2);
				}
			} else {
				Effects.spawn(xs[step], ys[step], 133);
			}			
		}
	}
	/**
	 * Advances one point per call and clamps at xs.length, so applyHit runs on every call once the
	 * end is reached.
	 */
	public final void reset()
	{
		if (source == null) {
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
