/*
 * Drives one fighter against one target, one step per tick, in two modes chosen by
 * GameScreen.autoMove. In manual mode the fighter stays in place in state 7 and attacks when its
 * animation reaches an attack frame. In auto mode it first walks toward the target in state 6 at
 * 15 px per tick until within triggerRange, then stops and attacks the same way, also stunning the
 * target. The attack frame is flagged on one tick and the hit is applied on the next. The
 * behaviour ends when the attack resolves, when the mover reaches state 3, when in auto mode the
 * mover is done, or when the target is null.
 */
package unnamed;

public final class ChaseBehavior extends Particle {
    /**
     * Offset from mover to target, recomputed on every walking step.
     */
    private int deltaX;
    private int deltaY;
    /**
     * Pixels per walking step, scaled by the fixed-point cosine and sine in tick.
     */
    private int speed;
    private int xMove;
    private int yMove;
    private int triggerRange;
    /**
     * Effect id from getAttackType for the pending hit; 2 selects the beam path instead of a
     * direct hit.
     */
    private int attackType;
    private int angle;
    private Kind mover;
    /**
     * Once true it is never reset, so after first reaching range the mover stops chasing even if
     * the target moves away.
     */
    private boolean inRange;
    /**
     * Set on the tick the attack frame is seen; the hit is applied on the following tick.
     */
    private boolean isAttacking;
    /**
     * Keeps the beam from being queued again while the tick waits for frame 3.
     */
    private boolean finishedAttack;

    public ChaseBehavior(Kind fighter, Sprite target) {
        this.xG = fighter.posX;
        this.yG = fighter.posY;
        this.mover = fighter;
        this.target = target;
        // STYLE_BOW triggers its attack from 150 px away; every other kind from 60.
        if (fighter.style == Kind.STYLE_BOW) {
            this.triggerRange = 150;
        } else {
            this.triggerRange = 60;
        }
        this.speed = 15;
        this.mover.facing = MathUtil.directionTo(this.mover, target);
        this.inRange = true;
        // In auto mode inRange starts false, so the mover walks until it first comes within range.
        if (GameScreen.autoMove) {
            this.inRange = false;
        }
        if (target == null) {
            return;
        }
        // Auto mode starts the walk in state 6 from frame 0, unless the mover is already in state
        // 3 or already walking.
        if (!GameScreen.autoMove || this.mover.state == 3 || this.mover.state == 6) {
            return;
        }
        this.mover.frame = 0;
        this.mover.state = 6;
    }

    /**
     * Maps a fighter style to the one animation frame on which its attack lands, returning the
     * effect id for that hit, or -1 on any other frame. For example, STYLE_SPEAR at frame 3 gives
     * 134, and at frame 2 gives -1.
     */
    private static int getAttackType(int style, int frame) {
        if (style == Kind.STYLE_FIST && frame == 13) {
            return 136;
        }
        if (style == Kind.STYLE_SPEAR && frame == 3) {
            return 134;
        }
        if (style == Kind.STYLE_BOW && frame == 1) {
            return 2;
        }
        if (style == Kind.STYLE_BLADE && frame == 4) {
            return 135;
        }
        if (style == 0 && frame == 10) {
            return 59;
        }
        return -1;
    }

    public final void tick() {
        // State 3 ends the behaviour at once and drops the target reference.
        if (this.mover.state == 3) {
            this.done = true;
            this.target = null;
        } else if (GameScreen.autoMove && this.mover.done) {
            this.done = true;
            this.target = null;
        } else {
            if (this.target != null) {
                if (!GameScreen.autoMove) {
                    // Frame is reset only when entering state 7, so the animation can advance
                    // toward the attack frame over later ticks.
                    if (this.mover.state != 7) {
                        this.mover.frame = 0;
                        this.mover.state = 7;
                    }
                    // The hit flagged on the previous tick is resolved here, before the current
                    // frame is checked again.
                    if (this.isAttacking) {
                        if (this.attackType == 2) {
                            // The beam is queued on the first pass from 40 px above the mover, but
                            // the behaviour ends only when the animation reaches frame 3.
                            if (this.mover.frame == 3) {
                                Resources.drawMarker(this.mover.getSlot(), this.mover.style, this.mover);
                                this.done = true;
                            }
                            if (!this.finishedAttack) {
                                Resources.queueBeam(80, this.mover, this.target, this.mover.posX, this.mover.posY - 40, this.damage, (byte) 0, 80);
                                this.finishedAttack = true;
                            }
                        } else {
                            Resources.drawMarker(this.mover.getSlot(), this.mover.style, this.mover);
                            this.target.receiveAttack(this.mover);
                            Effects.spawn(this.target.posX, this.target.posY - (this.target.getHeight() / 2), this.attackType);
                            this.done = true;
                            // The last argument is -1 when the mover stands right of the target
                            // and 1 otherwise; for example, a mover at x 200 and a target at x 150
                            // gives -1.
                            Particle.spawnHit(this.damage, 0, this.target.posX, this.target.posY - (this.target.getHeight() / 2), this.mover.posX > this.target.posX ? -1 : 1);
                            this.mover.strike();
                            // getHp is read after receiveAttack, so it includes this hit; at zero
                            // or below the target goes to Fighter.setOwnerTarget with the mover's
                            // killerId.
                            if (this.target.getHp() <= 0) {
                                Fighter.setOwnerTarget(this.target, this.mover.killerId);
                            } else {
                                this.target.counterAttack(this.mover);
                            }
                        }
                    }
                    // Both paths return, so the walking code below never runs in manual mode.
                    if (getAttackType(this.mover.style, this.mover.frame) != -1) {
                        this.attackType = getAttackType(this.mover.style, this.mover.frame);
                        this.isAttacking = true;
                        return;
                    }
                    return;
                } else if (Collision.distance(this.mover.posX, this.mover.posY, this.target.posX, this.target.posY) < this.triggerRange || this.inRange) {
                    this.inRange = true;
                    // Focus and step are set to the mover's own spot every tick; only the switch
                    // into state 7 points focus at the target.
                    this.mover.focusX = this.mover.posX;
                    this.mover.focusY = this.mover.posY;
                    this.xMove = 0;
                    this.yMove = 0;
                    if (this.mover.state != 7) {
                        this.mover.frame = 0;
                        this.mover.state = 7;
                        this.mover.focusX = this.target.posX;
                        this.mover.focusY = this.target.posY;
                    }
                    if (this.isAttacking) {
                        // The in-range branch stuns the target; as in the manual branch, counterAttack
                        // only runs when the target survives the hit.
                        this.target.stun(true);
                        if (this.attackType == 2) {
                            if (this.mover.frame == 3) {
                                Resources.drawMarker(this.mover.getSlot(), this.mover.style, this.mover);
                                this.done = true;
                            }
                            if (!this.finishedAttack) {
                                Resources.queueBeam(80, this.mover, this.target, this.mover.posX, this.mover.posY - 40, this.damage, (byte) 0, 80);
                                this.finishedAttack = true;
                            }
                        } else {
                            Resources.drawMarker(this.mover.getSlot(), this.mover.style, this.mover);
                            this.target.receiveAttack(this.mover);
                            if (this.target.getHp() > 0) {
                                this.target.counterAttack(this.mover);
                            }
                            Effects.spawn(this.target.posX, this.target.posY - (this.target.getHeight() / 2), this.attackType);
                            this.done = true;
                            // Unlike the manual branch, the hit number sits a fixed 40 px above
                            // the target's posY and gets no side argument.
                            Particle.spawnHit(this.damage, 0, this.target.posX, this.target.posY - 40);
                            this.mover.strike();
                            if (this.target.getHp() <= 0) {
                                Fighter.setOwnerTarget(this.target, this.mover.killerId);
                            }
                        }
                    }
                    // No return here; the inRange check below skips the walk because inRange is
                    // already true.
                    if (getAttackType(this.mover.style, this.mover.frame) != -1) {
                        this.attackType = getAttackType(this.mover.style, this.mover.frame);
                        this.isAttacking = true;
                    }
                }
                // out of range: step towards the target
                if (!this.inRange) {
                    // Direction runs from the mover's current position to the target's.
                    this.deltaX = this.target.posX - this.mover.posX;
                    this.deltaY = this.target.posY - this.mover.posY;
                    // The >>10 divides by 1024, so with speed 15 a cosine value of 1024 moves 15
                    // px and a value of 512 moves 7 px.
                    this.angle = MathUtil.angle(this.deltaX, this.deltaY);
                    this.xMove = (this.speed * MathUtil.cos(this.angle)) >> 10;
                    this.yMove = (this.speed * MathUtil.sin(this.angle)) >> 10;
                    this.mover.facing = MathUtil.directionTo(this.mover, this.target);
                    // Frame is set to 0 on every step, not only on entry as in the in-range
                    // branch.
                    this.mover.frame = 0;
                    this.mover.state = 6;
                    this.mover.focusX = this.target.posX;
                    this.mover.focusY = this.target.posY;
                    // Sums are cast to short before storing, so they wrap past 32767.
                    this.mover.posX = (short) (this.mover.posX + this.xMove);
                    this.mover.posY = (short) (this.mover.posY + this.yMove);
                    this.mover.refreshSprite();
                    return;
                }
            } else {
                // With no target, auto mode also clears movement and focus, then the mover returns
                // to state 0 and the behaviour ends.
                if (GameScreen.autoMove) {
                    this.xMove = 0;
                    this.yMove = 0;
                    this.mover.focusX = this.mover.posX;
                    this.mover.focusY = this.mover.posY;
                }
                this.mover.state = 0;
                this.done = true;
            }
        }
    }
}
