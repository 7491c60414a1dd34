/*
 * Particle effect that spawns size-40 particles at points on a circle around (x, y) on each
 * update. phase chooses the pattern, and the constructor sets phase 0.
 */
package unnamed;

public final class RingEffect extends EffectSprite
{
	private short radius;
	private short size;
	private short[] angles = new short[] { 0, 90, 180, 270 };
	private short[] diagonalAngles = new short[] { 45, 135, 225, 315 };
	private short lifeFrames = 10;

	public RingEffect(short x, short y, short radius, short startPhase10, short startPhase20)
	{
		short[] xOffsets = new short[] { -20, 0, 20 };
		short[] yOffsets = new short[] { 0, 20, 0 };
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.size = 40;
		this.phase = 0;
	}

	public final void update()
	{
		switch (phase)
		{
			// Four points 90 degrees apart turn 15 degrees per frame while the radius shrinks by
			// 5, so radius 40 spawns for 8 frames before done. An angle of 345 steps to 360 and
			// wraps to 0. Trig results are divided by 1024.
			case 0:
				for (int i = 0; i < angles.length; i++)
				{
					Effects.spawn(MathUtil.cos(angles[i]) * radius / 1024 + x,
								 MathUtil.sin(angles[i]) * radius / 1024 + y, size);
					angles[i] = (short)(angles[i] + 15);
					if (angles[i] >= 359)
					{
						angles[i] = 0;
					}
				}
				radius = (short)(radius - 5);
				if (radius <= 0)
				{
					done = true;
				}
				return;
			// Phases 1 and 2 fall through, so one update spawns at the cardinal points and then at
			// the diagonals, shrinking the radius by 8 after each set; phase 1 also sets done at
			// once.
			case 1:
				for (int i = 0; i < angles.length; i++) {
					Effects.spawn(MathUtil.cos(angles[i]) * radius / 1024 + x,
								 MathUtil.sin(angles[i]) * radius / 1024 + y,
								 size);
				}
				done = true;
				// falls through
			case 2:
				for (int i = 0; i < angles.length; i++) {
					Effects.spawn(MathUtil.cos(angles[i]) * radius / 1024 + x,
								 MathUtil.sin(angles[i]) * radius / 1024 + y,
								 size);
				}
				radius = (short)(radius - 8);
				if (radius <= 0)
				{
					done = true;
				}
				// falls through
			case 3:
				for (int i = 0; i < diagonalAngles.length; i++)
				{
					Effects.spawn(MathUtil.cos(diagonalAngles[i]) * radius / 1024 + x,
								 MathUtil.sin(diagonalAngles[i]) * radius / 1024 + y,
								 size);
				}
				radius = (short)(radius - 8);
				if (radius <= 0)
				{
					done = true;
				}
				return;
			// Like phase 0 but with a fixed radius, ending after lifeFrames (10) updates.
			case 4:
				for (int i = 0; i < angles.length; i++)
				{
					Effects.spawn(MathUtil.cos(angles[i]) * radius / 1024 + x,
								 MathUtil.sin(angles[i]) * radius / 1024 + y,
								 size);
					angles[i] = (short)(angles[i] + 15);
					if (angles[i] >= 359)
					{
						angles[i] = 0;
					}
				}
				lifeFrames = (short)(lifeFrames - 1);
				if (lifeFrames <= 0)
				{
					done = true;
				}
				return;
		}
	}
}
