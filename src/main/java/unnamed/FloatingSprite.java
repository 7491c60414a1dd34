/*
 * A sprite that starts 50 pixels right of and 150 above a point 10 pixels over the given origin,
 * then moves toward that point faster on each update. Within 20 pixels it snaps to the point,
 * moves from Field.items to the lower layer and spawns one of two effects at random. After landing
 * it stays for 8 more updates, then removes itself. Its three animation frames cycle throughout.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class FloatingSprite extends EffectSprite {
  private int angle;
  private int originX;
  private int originY;
  private byte age;
  private byte speed;
  private boolean landed;
  private byte frame;

  public FloatingSprite(EffectSpawner spawner, int ox, int oy) {
    this.angle = 0;
    this.age = 0;
    this.speed = 10;
    oy -= 10;
    originX = ox;
    originY = oy;
    x = ox + 50;
    y = oy - 150;
    speed = (byte) (5 + GameConstants.randomInt(10));
    // The y difference is negated so the angle is measured with y pointing up, matching how update
    // negates the sine.
    angle = MathUtil.angle(ox - x, -(oy - y));
  }

  public final void update() {
    frame++;
    if (frame > 2)
      frame = 0;
    if (landed) {
      age++;
      if (age >= 12)
        Field.lowerLayer.remove(this);
    } else {
      // fixed-point step, trigonometry scaled by 1024
      int dx = speed * MathUtil.cos(angle) >> 10;
      int dy = -(speed * MathUtil.sin(angle)) >> 10;
      speed += 2;
      x += dx;
      y += dy;
      if (Collision.distance(x, y, originX, originY) <= 20) {
        // landed: move to the lower layer and spawn an impact effect
        y = originY;
        // Starting age at 4, with removal at 12, gives 8 updates on the ground.
        age = 4;
        landed = true;
        Field.lowerLayer.add(this);
        Field.items.remove(this);
        if (GameConstants.randomBetween(1, 10) % 2 == 0) {
          Effects.spawn(originX, originY, 53);
        } else {
          Field.add(new AnimatedEffect(originX, originY, 72));
        }
      }
    }
  }

  public final void paint(Graphics graphics) {
    Image image = Effects.getImage(111);
    if (image != null)
      graphics.drawRegion(image, 0, frame * Effects.getFrameHeight(111), Effects.getFrameWidth(111), Effects.getFrameHeight(111), 0,
          x, y, 0);
  }
}
