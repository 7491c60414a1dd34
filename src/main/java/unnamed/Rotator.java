/*
 * Fires one shot in a single tick. The muzzle point and the shot angle both come from per-facing
 * tables, and the shot is queued through Resources.queueShot before the particle finishes.
 */
package unnamed;

public final class Rotator extends Particle {
    private byte m_frame;
    private byte m_frameCount;
    private Kind m_fighter;
    private byte[] m_muzzleX;
    private byte[] m_muzzleY;

    public Rotator(Kind kind, Sprite target) {
        // Muzzle offsets indexed by facing.
        this.m_muzzleX = new byte[]{-2, 2, -8, 8};
        this.m_muzzleY = new byte[]{-10, -30, -10, -10};
        this.m_frame = 0;
        this.m_frameCount = 1;
        this.m_fighter = kind;
        this.target = target;
    }

    public final void tick() {
        // shot angles per facing direction
        short[][] angles = new short[4][];
        angles[0] = new short[]{90, 315, 225, 270, 315, 225, 90, 315, 225, 315, 225};
        angles[1] = new short[]{270, 135, 45, 90, 135, 45, 270, 135, 45, 135, 45};
        angles[2] = new short[]{180, 45, 315, 180, 45, 315, 180, 45, 315, 45, 315};
        // The fourth row is filled by hand; indexes 0, 3 and 6 stay 0 from array initialisation.
        short[] lastRow = new short[11];
        lastRow[1] = 135;
        lastRow[2] = 225;
        lastRow[4] = 135;
        lastRow[5] = 225;
        lastRow[7] = 135;
        lastRow[8] = 225;
        lastRow[9] = 135;
        lastRow[10] = 225;
        angles[3] = lastRow;
        // facing must be 0 to 3 for all three tables. On this single tick m_frame is 0, so facing
        // 2 fires from (posX - 8, posY - 10) at angle 180.
        Resources.queueShot(3, this.m_fighter, this.target, this.m_fighter.posX + this.m_muzzleX[this.m_fighter.facing], this.m_fighter.posY + this.m_muzzleY[this.m_fighter.facing], 0 / this.m_frameCount, (byte) 0, angles[this.m_fighter.facing][this.m_frame]);
        this.m_frame = (byte) (this.m_frame + 1);
        if (this.m_frame < this.m_frameCount) {
            this.m_fighter.frame = 0;
        }
        this.done = true;
    }
}
