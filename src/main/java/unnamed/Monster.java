/*
 * Runs one enemy sprite through its whole life. The int constructor loads the template from
 * MonsterTemplate.cache and picks an attack style, and applySpawn() places the monster using
 * layout data. update() advances one step per call: it first does shared bookkeeping (respawn
 * timer, knockback push, the stunned/stillTicks cycle, animation and template requests), then
 * switches on the inherited kind field as a state machine. onAlert, onHit, onAttacked,
 * assignTarget and computeOffset set kind, target2 and the chase or offset fields that the next
 * update() reads. Defeat goes onDefeated(), then kill() each tick in kind 5, then kind 8 until
 * expireTime, when resetState() puts the monster back at spawnX/spawnY.
 */
package unnamed;

import code.main.Game;

/**
 * Values of kind used here: 0 idle and wander, 1 set by sleep() with no case in update(), 2 walk
 * to moveTargetX/moveTargetY, 3 attack stages, 4 short hit reaction, 5 death step through kill(),
 * 6 chase to chaseX/chaseY, 7 walk to homeX/homeY, 8 dead until expireTime, 11 jump beside target2
 * then attack, 12 jump to returnX/returnY then idle. maxHealth holds the layout duration. It is
 * also the respawn delay in milliseconds and a mode switch, with -1 and -2 changing several
 * branches.
 */
public final class Monster extends Fighter {

    /**
     * Starts at -1. Case 0 picks a new wander target only while it is -1, and a value of 0 or more
     * sends cases 2 and 7 straight to moveToWaypoint().
     */
    private int waypointIndex;
    /**
     * Half-width of the wander box. Case 0 re-rolls it with randomBetween(16, 32) each time it
     * picks a target, so the initial 40 is only a placeholder.
     */
    private short wanderRange;
    /**
     * Destination for the maxHealth == -1 movement block in update(). setTargetPosition() writes
     * it, and resetState() sets it to the spawn point.
     */
    private short targetX, targetY;
    private short tick;
    private short knockX;
    private short knockY;
    /**
     * Index into GameConstants.defs. update() keeps requesting that entry until it is non-null,
     * then copies its speed once.
     */
    private short slot;
    /**
     * moveTargetX/moveTargetY are the wander or waypoint destination used by moveToWaypoint().
     * chaseX/chaseY are the point near target2 that case 6 walks to.
     */
    private short moveTargetX, chaseX;
    private short chaseY;
    private short moveTargetY;
    /**
     * Respawn point for resetState() and the centre of the 160-unit auto-move leash in update().
     * applySpawn() sets it to the same spacing point as homeX/homeY.
     */
    public short spawnX;
    public short spawnY;
    /**
     * Sprites hit by one attack. Case 3 builds one AttackEffect per non-null entry, using the
     * damages entry at the same index.
     */
    private ObjectList targets;
    /**
     * Selects the attack behaviour. 0 chases to within 16 units, 1 jumps next to the target (kind
     * 11), 2 and 3 stop up to 70 away and spawn AttackEffects, and 4 and 5 never move.
     */
    private byte attackKind;
    /**
     * Picked by onDefeated(). kill() blinks in place for 0 and slides away from the attacker for
     * positive values.
     */
    private byte deathMode;
    /**
     * Passed to every AttackEffect. The value 21 puts a single-target effect in with Field.insert
     * instead of Field.add, and for maxHealth -1 onHit() overwrites it with its argument.
     */
    private short attackType;
    /**
     * idleTimer counts stunned idle ticks in case 0. Once it exceeds idleLimit, a wander target is
     * chosen and the timer restarts at 0.
     */
    private int idleTimer;
    private int idleLimit;
    /**
     * Last committed direction. The -100 sentinel means none yet, so the first wander may go any
     * way.
     */
    private short lastDirection;
    private int stillTicks;
    /**
     * Sub-step counter of kind 3. When a tick starts with stage above 2, the attack ends and kind
     * goes back to 0.
     */
    private byte stage;
    /**
     * Position saved before an attackKind 1 monster jumps to its target. Case 12 jumps back there.
     */
    private short returnX, returnY;
    /**
     * Counts down by 1 per update() while it is 0 or more. While positive, kill() does nothing and
     * paint() still draws a kind 8 monster. resetState() parks it at -1.
     */
    private int cooldown;
    /**
     * Cycles 0, 1, 2 once every two frames and picks the 14-pixel row of the marker icon drawn
     * under the monster.
     */
    private int frame;
    private long wanderDeadline;
    /**
     * Set by applySpawn(). While false, update() calls the syncer for this sprite at most once
     * every 15 seconds, timed by lastSaveTime.
     */
    private boolean isTracked;
    short typeId;
    /**
     * One generator shared by all monsters, seeded once with the current time when the class
     * loads.
     */
    private static Randomizer random =
        new Randomizer(Sys.now());
    /**
     * When true, the monster ignores the auto-move leash, onAttacked() leaves wanderDeadline
     * alone, and computeOffset() does nothing.
     */
    public boolean fixed = false;
    /**
     * Per-target damage values. Index 0 is also used when there is a single target, so an attack
     * needs at least one entry unless GameScreen.autoMove substitutes fixed damage.
     */
    private int[] damages;
    private String baseName;
    private byte dirY = 0;
    private byte dirX = 0;
    private byte animFrame;
    private boolean respawnable;
    /**
     * Current opponent. Chasing, attack text and the jump of kind 11 all dereference it, so those
     * states need it non-null.
     */
    private Sprite target2;
    /**
     * Set when the knockback push meets a blocked tile. It stops further pushing until knockTicks
     * drops below 0, where update() clears it.
     */
    private boolean stuck;
    /**
     * requested marks that the slot's template has been applied. retryTime spaces template
     * requests 10 seconds apart until the entry exists.
     */
    private boolean requested;
    /**
     * Wall-clock time (currentTimeMillis) after which a dead monster may respawn, set to now plus
     * maxHealth.
     */
    private long expireTime;
    private long lastSaveTime;
    private long retryTime;
    private static final short[] dirXTab = new short[] {
        -16, 16, 8, -8, 12, -12, 20, -20
    };
    private static final short[] dirXTab2 = new short[] {
        -16, 16, 8, -8, 12, -12, 20, -20
    };
    private static final int[] dirYTab = new int[] { 5, -5, 16, -16 };
    private static final byte[] dirOrder = new byte[] { 1, 4, 0, 2, 3 };
    private byte[] offsets;
    /**
     * While knockTicks is 0 or more, update() moves the monster by -pushX/-pushY each tick and
     * shrinks both by 1. It bounces back half a step and sets stuck if the tile is blocked.
     */
    private short knockTicks;
    private int pushX, pushY;
    private int velX, velY;
    /**
     * bounceTimer is added to the drawn y in paint(). kill() lowers it by 3 per tick and restarts
     * it from bounceLimit, which shrinks by 2 each restart.
     */
    private int bounceTimer;
    private int bounceLimit;
    /**
     * travelled counts kill() ticks in the sliding death. The blink countdown starts once it
     * reaches travelLimit.
     */
    private int travelled;
    private int travelLimit;
    /**
     * Blink countdown of the death sequence. Odd values hide the sprite and even values show it,
     * and reaching 0 moves it to kind 8.
     */
    private byte lifeCount;
    /**
     * When false, paint() returns at once. kill() toggles it to blink, and onHit() and
     * resetState() restore it.
     */
    private boolean visible;
    private static final short[] dirXTab4 = new short[] {
        0, 45, 90, 135, 180, 225, 270
    };

    /**
     * Sets only movement and timer defaults. The template, attack style, name and speed are filled
     * only by the int constructor.
     */
    public Monster() {
        waypointIndex = -1;
        wanderRange = 40;
        tick = 0;
        knockX = 0;
        knockY = 0;
        targets = new ObjectList();
        lastDirection = -100;
        stillTicks = 0;
        wanderDeadline = 0;
        target2 = null;
        respawnable = true;
        stuck = false;
        requested = false;
        lastSaveTime = Sys.now();
        offsets = new byte[] { -2, -1, 0, 1, 2 };
        knockTicks = 0;
    }

    /**
     * The template must already be cached under String.valueOf(id), because db is dereferenced
     * without a null check.
     */
    public Monster(int id) {
        waypointIndex = -1;
        wanderRange = 40;
        tick = 0;
        knockX = 0;
        knockY = 0;
        targets = new ObjectList();
        lastDirection = -100;
        stillTicks = 0;
        wanderDeadline = 0;
        target2 = null;
        respawnable = true;
        stuck = false;
        requested = false;
        lastSaveTime = Sys.now();
        offsets = new byte[] { -2, -1, 0, 1, 2 };
        knockTicks = 0;
        faction = 1;
        typeId = (short)id;
        dead = false;
        direction =
            (byte)random.nextInt(4);
        idleLimit =
            GameConstants.randomBetween(
                10,
                20);
        kind = 0;
        idleTimer = 0;
        knockY = 0;
        knockX = 0;
        tick = 0;
        MonsterTemplate db =
            (MonsterTemplate)MonsterTemplate.cache.get(String.valueOf(id));
        name = db.name;
        baseName = name;
        // Placeholder health. applySpawn() replaces hp and maxHp with the layout's startTime.
        hp = 100;
        // Starts stunned so isIdle() can pass and case 0 can wander. update() turns it back on
        // after stillTicks passes 15.
        stunned = true;
        visible = true;
        speed = db.speed;
        // Online the template's attack fields are used. Offline the style comes from the category,
        // and categories that set only attackKind keep attackType 0.
        if (!GameState.isOfflineMode()) {
            attackKind = db.attackKind;
            attackType = db.attackType;
        } else {
            // attack style chosen by the template's category
            switch (db.category) {
                case 0: // '\0'
                    attackKind = 2;
                    attackType = 26;
                    break;

                case 1: // '\001'
                case 11: // '\013'
                case 15: // '\017'
                case 16: // '\020'
                case 33: // '!'
                    attackKind = 0;
                    break;

                case 2: // '\002'
                case 4: // '\004'
                case 5: // '\005'
                case 8: // '\b'
                case 9: // '\t'
                case 10: // '\n'
                case 12: // '\f'
                case 13: // '\r'
                case 14: // '\016'
                case 17: // '\021'
                case 19: // '\023'
                case 21: // '\025'
                case 22: // '\026'
                case 26: // '\032'
                case 31: // '\037'
                case 34: // '"'
                case 35: // '#'
                case 37: // '%'
                case 39: // '\''
                case 40: // '('
                case 41: // ')'
                case 43: // '+'
                case 44: // ','
                    attackKind = 1;
                    break;

                case 3: // '\003'
                case 32: // ' '
                    attackKind = 2;
                    attackType = 7;
                    break;

                case 6: // '\006'
                    attackKind = 2;
                    attackType = 27;
                    break;

                case 7: // '\007'
                case 23: // '\027'
                    attackKind = 2;
                    attackType = 25;
                    break;

                case 18: // '\022'
                    attackKind = 2;
                    attackType = 2;
                    break;

                case 20: // '\024'
                    attackKind = 2;
                    attackType = 4;
                    break;

                case 24: // '\030'
                    attackKind = 2;
                    attackType = 21;
                    break;

                case 25: // '\031'
                    attackKind = 2;
                    attackType = 0;
                    break;

                case 27: // '\033'
                    attackKind = 2;
                    attackType = 27;
                    break;

                case 28: // '\034'
                    attackKind = 2;
                    attackType = 5;
                    break;

                case 29: // '\035'
                    attackKind = 2;
                    attackType = 17;
                    break;

                case 30: // '\036'
                    attackKind = 2;
                    attackType = 9;
                    break;

                case 36: // '$'
                    attackKind = 2;
                    attackType = 24;
                    break;

                case 38: // '&'
                    attackKind = 2;
                    attackType = 20;
                    break;

                case 42: // '*'
                    attackKind = 2;
                    attackType = 11;
                    break;

                case 45: // '-'
                    attackKind = 2;
                    attackType = 1;
                    break;

                case 72: // 'H'
                    attackKind = 2;
                    attackType = -1;
                    break;

                case 77: // 'M'
                    attackKind = 2;
                    attackType = 31;
                    break;

                default:
                    attackKind = 2;
                    attackType = 26;
                    break;
            }
        }
        // Attack kinds 4 and 5 never move. Speed is 0, and stunned stays false because the stillTicks
        // reset in update() skips them, so isIdle() is always false.
        if (attackKind == 5 || attackKind == 4) {
            stunned = false;
            speed = 0;
        }
    }

    /**
     * Returns attackKind, the attack-style code, not a distance.
     */
    public final int getRange() {
        return attackKind;
    }

    /**
     * Enters the hit reaction. Case 4 runs 6 ticks and then returns to idle, except for attackKind
     * 4/5. wanderDeadline is pushed 1.5 s ahead only when it has already passed.
     */
    public final void onAttacked(Sprite p) {
        target2 = p;
        kind = 4;
        tick = 0;
        stillTicks = 0;
        if (!fixed && wanderDeadline - Sys.now() < 0L)
            wanderDeadline = Sys.now() + 1500L;
    }

    /**
     * Only subtracts. Death from hp is checked in update(), and only when GameScreen.autoMove is
     * on.
     */
    public final void takeDamage(int q) {
        hp -= q;
    }

    /**
     * Ignored while kind 12 is pending so that jump is not lost. attackKind 1 saves the current
     * position so case 12 can return to it.
     */
    public final void onAlert() {
        if (kind == 12)
            return;
        if (attackKind == 1) {
            kind = 11;
            returnX = posX;
            returnY = posY;
        } else
        if (attackKind == 0) {
            kind = 6;
            // The chase point is offset 16 per axis for attackKind 0 and 40 for others, with each side
            // picked at random. target2 must be set.
            chaseX = (short)(target2.posX + (GameConstants.randomInt(10) < 5 ? 16 : -16));
            chaseY = (short)(target2.posY + (GameConstants.randomInt(10) < 5 ? 16 : -16));
        } else {
            kind = 6;
            chaseX = (short)(target2.posX + (GameConstants.randomInt(10) < 5 ? 40 : -40));
            chaseY = (short)(target2.posY + (GameConstants.randomInt(10) < 5 ? 40 : -40));
        }
        // maxHealth -1 overrides the choice above and starts attacking at once. The fields below
        // restart the attack counters for whichever state was set.
        if (maxHealth == -1)
            kind = 3;
        knockY = 0;
        knockX = 0;
        tick = 0;
        stage = 0;
        stage = 0;
    }

    /**
     * visible is restored even when the call is then ignored for kind 12. tick and stage are reset
     * for any reaction chosen.
     */
    public final void onHit(int q) {
        visible = true;
        if (kind == 12)
            return;
        // Only maxHealth above 0 or equal to -2 gets a reaction. Other values leave kind unchanged
        // here, apart from -1 below. attackKind 0 reads target2, which must be set.
        if (maxHealth > 0 || maxHealth == -2)
            if (attackKind == 1) {
                returnX = posX;
                returnY = posY;
                kind = 11;
            } else
            if (attackKind == 0) {
                kind = 6;
                chaseX = (short)(target2.posX + (GameConstants.randomInt(10) < 5 ? 16 : -16));
                chaseY = (short)(target2.posY + (GameConstants.randomInt(10) < 5 ? 16 : -16));
            } else {
                kind = 3;
            }
        // For maxHealth -1 the hit value q is stored as the attack type the next attack will use.
        if (maxHealth == -1) {
            kind = 3;
            attackType = (short)q;
        }
        knockY = 0;
        knockX = 0;
        tick = 0;
        stage = 0;
    }

    /**
     * True when the template's first animation has barOffset of -5 or less. paint(), case 6 and
     * moveToWaypoint() use this to change shadow drawing and the blocked-tile jump.
     */
    private boolean isOnHazard() {
        ObjectList tiles = new ObjectList();
        MonsterTemplate db =
            (MonsterTemplate)MonsterTemplate.cache.get(
                String.valueOf(typeId));
        if (db != null)
            tiles = db.getAnimations();
        Animation terrain =
            (Animation)tiles.elementAt(0);
        if ((terrain != null) && terrain.barOffset <= -5)
            return true;
        return false;
    }

    /**
     * Vertical offset passed to drawEffects/drawOverlays. It is the first animation's barOffset
     * when that is -5 or less, else half the height; for example height 40 gives 20 and barOffset
     * -12 gives -12.
     */
    public final int getEffectOffset() {
        ObjectList tiles = new ObjectList();
        MonsterTemplate db =
            (MonsterTemplate)MonsterTemplate.cache.get(
                String.valueOf(typeId));
        if (db != null)
            tiles = db.getAnimations();
        Animation terrain =
            (Animation)tiles.elementAt(0);
        if ((terrain != null) && terrain.barOffset <= -5)
            return terrain.barOffset;
        return height / 2;

    }

    /**
     * Draws nothing for a dead monster whose cooldown is used up, or while kill() has the sprite
     * hidden. A template with no animations also draws nothing.
     */
    public final void paint(Graphics g) {
        if (kind == 8 && cooldown <= 0)
            return;
        if (!visible) {
            return;
        }
        ObjectList tiles = new ObjectList();
        MonsterTemplate db =
            (MonsterTemplate)MonsterTemplate.cache.get(
                String.valueOf(typeId));
        if (db != null)
            tiles = db.getAnimations();
        if (tiles.size() == 0)
            return;
        try {
        // Skill icon rows are 12 pixels tall, 3 per skill, animated every 3 frames. For skill 2 at
        // frameCount 7 the row is 12 * (2*3 + 2) = 96.
        if (skill >= 0 && skill <= 6)
            g.drawRegion(GameScreen.iconHeart, 0, 12 * (skill * 3 + ((Game
                    .frameCount / 3) % 3)), 12, 12, 0, posX, (posY + 30)
                    - (height + 15) - drawOffset, 3);
        Animation terrain =
            (Animation)tiles.elementAt(0);
        if (terrain != null) {
            byte imgId = terrain.shadowId;
            // Marker under the feet: the same strip when the monster is the focus target or facing
            // is 3, a different strip for facing 4, and nothing otherwise.
            if (Game.instance.focusTarget != null && equals(Game.instance.focusTarget))
                g.drawRegion(GameScreen.iconBomb, 0, 14 * frame,
                        36, 14, 0, posX, posY + 7, 3);
            else
            if (facing == 3) {
                g.drawRegion(GameScreen.iconBomb, 0, 14 * frame,
                    36, 14, 0, posX, posY + 7, 3);
            } else
                if (facing == 4)
                    g.drawRegion(GameScreen.imgOne, 0, 14 * frame,
                            36, 14, 0, posX, posY + 7, 3);
            drawEffects(g, getEffectOffset());
            MonsterTemplate db2 = (MonsterTemplate)
                MonsterTemplate.cache.get(String.valueOf(typeId));
            if (db2 != null) {
                // Size is taken lazily from the first animation on the first paint.
                // getEffectOffset() returns 0 until then unless barOffset applies.
                if (width == 0 || height == 0) {
                    width = terrain.getWidth();
                    height = terrain.getHeight();
                }
                // The action frame is chosen by kind and dirY, so each state has its own animation
                // row in the template.
                byte s = kind;
                // The shadow image explosionFrames[imgId] is drawn only when shadowId is 0 or more
                // and the monster is on a hazard or not flagged onScreen.
                if (imgId >= 0) {
                    byte alignment[] = terrain.offsetsAt(terrain
                            .frameIndex(animFrame, s, dirY));
                    if (isOnHazard()) {
                        if (canBeTargeted())
                            g.drawImage(GameScreen.explosionFrames[imgId], (posX + alignment[0]),
                                    ((posY - flashTimer) + bounceTimer) + alignment[1], 0);
                    } else if (!onScreen) {
                        if (canBeTargeted())
                            g.drawImage(GameScreen.explosionFrames[imgId], (posX + alignment[0]),
                                    ((posY - flashTimer) + bounceTimer) + alignment[1], 0);
                    }
                }
                // The body is lifted by flashTimer and drawOffset and lowered by the death bounce.
                // dirX selects mirroring and the image comes from the template.
                if (canBeTargeted())
                    terrain.draw(
                        g,
                        terrain.frameIndex(animFrame, s, dirY),
                        (posX),
                        ((posY - flashTimer) - drawOffset) + bounceTimer, dirX, db2.getImage());
            }
        }
        drawOverlays(g, getEffectOffset());
        // The bottom strip uses row 0 when idle or facing up/down, else row 40, plus 20 on
        // alternate 2-frame steps. For kind 2, direction 3 and frameCount 6 that gives 40 + 20 =
        // 60.
        if (onScreen && !isOnHazard())
            g.drawRegion(GameScreen.bossImage, 0,
                    (kind == 0 || direction == 1 || direction == 0 ? 0 : 40)
                    + ((Game.frameCount / 2) % 2)
                    * 20, 44, 20, 0, posX, posY, 3);
        super.paint(g);
        } catch(Exception ie) {
            // Any exception while drawing is caught here, so super.paint() is skipped for this
            // frame but the caller keeps running. The message string is built and then dropped.
            new StringBuffer(" loi ne monster: ").append(spriteName)
            .append(" > ").append(typeId).append(" >> ").append(ie.toString()).toString();
        }
    }

    public final void setTargets(ObjectList ol, int i) {
    }

    /**
     * Kind 1 has no case in update(), so only the shared bookkeeping runs. isActive() reports
     * false, and assignTarget() calls resetState() before targeting.
     */
    public final void sleep() {
        kind = 1;
    }

    /**
     * Within 50 units of home the monster walks back through kind 7. Farther away it jumps there
     * with effect 81 at both ends; for example 30 away walks and 120 away jumps.
     */
    public final void resetPosition() {
        target2 = null;
        // homeX and homeY hold the home point set by applySpawn().
        int homeDistance =
            Collision.distance(posX, posY, homeX,
                    homeY);
        if (homeDistance <= 50) {
            kind = 7;
            return;
        }
        Effects.spawn(posX, posY, 81);
        posX = homeX;
        posY = homeY;
        kind = 0;
        Effects.spawn(posX, posY, 81);
    }

    // Walks from the current position toward (x, y) and stops before the first blocked tile.
    private int[] findFreeSpot(int x, int y, int dir, int speed2) {
        if (dir == 1) {
            int curY = posY;
            // i only counts steps. For posY 100, y 70 and speed 8, four free steps leave curY at
            // 68, which the clamp below raises to 70.
            for (int i = posY; i > y; i -= speed2) {
                if (!GameState.isBlocked(x,
                        curY - speed2 + 0, 2)) {
                    curY -= speed2;
                    continue;
                }
                return new int[] { x, curY };
            }

            // A last step past the target is pulled back, so the result never overshoots the
            // requested coordinate.
            if (curY < y)
                curY = y;
            return new int[] { posX, curY };
        }
        if (dir == 0) {
            int curY = posY;
            for (int i = posY; i < y; i += speed2) {
                if (!GameState.isBlocked(x,
                        curY + speed2 + 0, 2)) {
                    curY += speed2;
                    continue;
                }
                return new int[] { x, curY };
            }

            if (curY > y)
                curY = y;
            return new int[] { posX, curY };
        }
        if (dir == 2) {
            int curX = posX;
            for (int i = posX; i > x; i -= speed2) {
                if (!GameState.isBlocked(curX - speed2,
                        y + 0, 2)) {
                    curX -= speed2;
                    continue;
                }
                return new int[] { curX, y };
            }

            if (curX < x)
                curX = x;
            return new int[] { curX, posY };
        }
        if (dir == 3) {
            int curX = posX;
            for (int i = posX; i < x; i += speed2) {
                if (!GameState.isBlocked(curX + speed2,
                        y + 0, 2)) {
                    curX += speed2;
                    continue;
                }
                return new int[] { curX, y };
            }

            if (curX > x)
                curX = x;
            return new int[] { curX, posY };
        } else {
            // Any other dir returns the target unchanged without checking tiles.
            return new int[] { x, y };
        }
    }

    /**
     * Order matters: bookkeeping first, then the kind switch, then offset drift and effects.
     * Exceptions in that block are swallowed so super.update() still runs. A return inside the
     * switch skips everything after it, including super.update().
     */
    public final void update() {
        // Fires on every tick while hp exceeds maxHp, asking for fresh info about this sprite.
        if (hp > maxHp)
            ChatManager.getInstance().requestSpriteInfo(spriteName);
        if (Game.frameCount % 2 == 0)
            frame = (frame + 1) % 3;
        try {
            // Respawn check for monsters already marked dead. Case 8 below repeats it for the dead
            // state.
            if (dead && expireTime - Sys.now() < 0L && respawnable)
                resetState();
            if (cooldown >= 0)
                cooldown--;
            if (flashTimer >= 0)
                flashTimer -= 5;
            // Knockback: with knockTicks 0 or more, the push is undone one step per tick and
            // decays by 1 per axis. Hitting a wall moves half the push back and freezes pushing
            // via stuck.
            if (knockTicks >= 0) {
                if (!GameState.isBlocked(posX - pushX, posY - pushY, 2) && !stuck) {
                    posX -= pushX;
                    posY -= pushY;
                    pushX--;
                    pushY--;
                } else {
                    posX += pushX / 2;
                    posY += pushY / 2;
                    stuck = true;
                }
                // The push is cancelled once the monster is more than 36 units from target2, so it
                // cannot be shoved far from its opponent.
                if (target2 != null
                        && Collision.distance(posX, posY, target2.posX, target2.posY) > 36) {
                    pushX = 0;
                    pushY = 0;
                    knockTicks = 0;
                }
                knockTicks--;
            } else {
                stuck = false;
            }
            // stillTicks counts ticks spent unstunned and not raised by drawOffset. Past 15 the
            // monster becomes stunned again, which isIdle() requires. Attack kinds 4/5 and maxHealth -1
            // are excluded, so they stay unstunned.
            if (!stunned && drawOffset <= 0)
                stillTicks++;
            int dis =
                Collision.distance(
                    spawnX, spawnY, posX, posY);
            // With auto-move on, straying more than 160 from the spawn point drops the target and
            // walks home through kind 7, unless fixed is set.
            if (GameScreen.autoMove && dis > 160 && kind != 7 && !fixed) {
                target2 = null;
                kind = 7;
            }
            if (stillTicks > 15 && attackKind != 4 && attackKind != 5
                    && maxHealth != -1) {
                stillTicks = 0;
                stunned = true;
            }
            ObjectList tiles = new ObjectList();
            MonsterTemplate db =
                (MonsterTemplate) MonsterTemplate.cache.get(
                    String.valueOf(typeId));
            if (db != null)
                tiles = db.getAnimations();
            if (tiles.size() > 0) {
                Animation terrain =
                    (Animation) tiles.elementAt(0);
                byte s = kind;
                // Advances animFrame within the current action; for a 4-frame action it goes 3 to
                // 0. The template must have an action for every kind used.
                animFrame =
                    (byte) ((animFrame + 1) % terrain.getAction(s, dirY).frames.length);
            }
            // Untracked monsters resync their sprite at most once every 15 seconds.
            if (!isTracked && (Sys.now() - lastSaveTime) > 15000L) {
                lastSaveTime = Sys.now();
                Game.instance.syncer.sync(spriteName);
            }
            // request the template for this slot until it arrives
            if (GameConstants.defs != null)
                if (GameConstants.defs[slot] == null) {
                    if (!requested) {
                        if (Sys.now() > retryTime) {
                            requested = false;
                            ChatManager.getInstance().requestTemplate(
                                    0, slot);
                            retryTime = System
                                    .currentTimeMillis() + 10000L;
                        }
                    }
                } else if (!requested) {
                    // The first tick after the slot's template exists copies its speed and loads
                    // its image. requested then blocks this branch from running again.
                    int slot = this.slot;
                    this.slot = (short)slot;
                    if (GameConstants.defs != null && GameConstants.defs[slot] == null) {
                        GameConstants.defs[slot] = new MonsterTemplate();
                        ChatManager.getInstance().requestTemplate(0, this.slot);
                    }
                    retryTime = System.currentTimeMillis() + 10000L;
                    requested = true;
                    speed = GameConstants.defs[this.slot].speed;
                    if (GameConstants.defs[this.slot].getImage() == null) {
                        GameConstants.defs[this.slot].loadImage();
                    }
                }
            // maxHealth -1 monsters walk toward targetX/targetY here, x before y, and finish
            // within 25 units. From (100,50) to (130,50) at speed 4 they step to 104 and 108, then
            // stop at distance 22.
            if (maxHealth == -1) {
                if (isIdle())
                    if (targetX == posX && targetY == posY) {
                        kind = 0;
                    } else {
                        boolean reachedX = false;
                        boolean reachedY = false;
                        int r = Math.abs(posX - targetX);
                        int r2 = Math.abs(posY - targetY);
                        if (r <= speed) {
                            posX = targetX;
                            reachedX = true;
                        }
                        if (r2 < speed) {
                            posY = targetY;
                            reachedY = true;
                        }
                        // Landing on a blocked tile jumps straight to the target with effect 81
                        // and ends the move.
                        if (GameState.isBlocked(posX, posY, 2)) {
                            Effects.spawn(posX, posY, 81);
                            posX = targetX;
                            posY = targetY;
                            reachedY = reachedX = true;
                            kind = 0;
                        }
                        r = Collision.distance(posX, posY, targetX, targetY);
                        if (reachedX && reachedY || r <= 25) {
                            knockY = 0;
                            knockX = 0;
                            tick = 0;
                            kind = 0;
                        } else
                        if (posX < targetX) {
                            posX += speed;
                            direction = 3;
                        } else
                        if (posX > targetX) {
                            posX -= speed;
                            direction = 2;
                        } else
                        if (posY > targetY) {
                            posY -= speed;
                            direction = 1;
                        } else
                        if (posY < targetY) {
                            direction = 0;
                            posY += speed;
                        }
                        updateFacing(targetX, targetY);
                    }
            }
            switch (kind) {
                // Dead state. The focus is cleared only while the player is idle.
                case 8: // '\b'
                    if (Game.instance.focusTarget != null && Game.instance.focusTarget == this && GameScreen.player
                            .kind == 0)
                        Game.instance.focusTarget = null;
                    // Normal monsters, and any monster offline, wait for expireTime and respawn,
                    // or are removed if respawn is disabled. Online, maxHealth -1/-2 monsters are
                    // removed and the return skips the rest of update().
                    if ((maxHealth != -1 && maxHealth != -2)
                        || GameState.isOfflineMode()) {
                        if (!respawnable)
                            removed = true;
                        if (expireTime - Sys.now() < 0L && respawnable)
                            resetState();
                    } else {
                        removed = true;
                        return;
                    }
                    break;

                // Faces target2 if set. Otherwise it faces the player when within 80 units.
                case 0: // '\0'
                    if (target2 != null)
                        if (posX > target2.posX)
                            direction = 2;
                        else
                            direction = 3;
                    if (target2 == null && Collision.distanceBetween(this, GameScreen.player) <= 80)
                        updateFacing(GameScreen.player.posX,
                                GameScreen.player.posY);
                    else if (target2 != null)
                        updateFacing(target2.posX,
                                target2.posY);
                    if (!stunned || maxHealth == -1) break;
                    random
                            .nextInt(offsets.length - 1);
                    idleTimer++;
                    // After idleLimit stunned ticks a wander target is picked in a box around
                    // home, or around the midpoint with target2. For home (200,100) and range 20
                    // the choices are (180,y), (220,y), (x,65) or (x,120); the up target sits 15
                    // beyond the box.
                    if (idleTimer > idleLimit && waypointIndex == -1) {
                        wanderRange = (short)GameConstants.randomBetween(
                                        16, 32);
                        int minX =
                            homeX - wanderRange;
                        int maxX =
                            homeX + wanderRange;
                        int minY =
                            homeY - wanderRange;
                        int maxY =
                            homeY + wanderRange;
                        if (target2 != null) {
                            minX =
                                ((posX + target2.posX) / 2) - wanderRange;
                            maxX =
                                ((posX + target2.posX) / 2) + wanderRange;
                            minY =
                                ((posY + target2.posY) / 2) - wanderRange;
                            maxY =
                                ((posY + target2.posY) / 2) + wanderRange;
                        }
                        byte direction =
                            (byte)random.nextInt(4);
                        // The local direction shadows the field. Repeating the last direction
                        // flips it to the opposite one, so consecutive wanders do not keep heading
                        // the same way.
                        if (lastDirection != -100
                            && lastDirection == direction)
                            if (direction == 2)
                                direction = 3;
                            else if (direction == 3)
                                direction = 2;
                            else
                            if (direction == 1)
                                direction = 0;
                            else
                            if (direction == 0)
                                direction = 1;
                        if (direction == 2) {
                            moveTargetX = (short)minX;
                            moveTargetY = (short)posY;
                        } else
                        if (direction == 3) {
                            moveTargetX = (short)maxX;
                            moveTargetY = (short)posY;
                        } else
                        if (direction == 1) {
                            moveTargetX = (short)posX;
                            moveTargetY = (short)(minY - 15);
                        } else
                        if (direction == 0) {
                            moveTargetX = (short)posX;
                            moveTargetY = (short)maxY;
                        }
                        // The target is cut short at the first blocked tile along the chosen axis.
                        int[] freeSpot =
                            findFreeSpot(
                                moveTargetX,
                                moveTargetY,
                                direction,
                                speed);
                        moveTargetX = (short)freeSpot[0];
                        moveTargetY = (short)freeSpot[1];
                        // The move is committed only if no faction-0 sprite is near the
                        // destination point and the current tile is free. Otherwise idleTimer
                        // stays above the limit and the pick is retried next tick.
                        if (isPathClear(moveTargetX, moveTargetY) && !GameState.isBlocked(posX, posY, 2)) {
                            this.direction = direction;
                            kind = 2;
                            idleTimer = 0;
                            lastDirection = this.direction;
                        }
                        // Standing on a blocked tile sends the monster home through kind 7.
                        if (GameState.isBlocked(posX, posY, 2))
                            kind = 7;
                    }
                    break;

                // One-tick state: jumps back to the position saved by onAlert/onHit and goes idle.
                case 12: // '\f'
                    Effects.spawn(posX, posY, 81);
                    posX = returnX;
                    posY = returnY;
                    kind = 0;
                    break;

                // stage is checked before the attack code, so a finished attack goes idle and
                // returns from update() on the tick after stage passes 2.
                case 3: // '\003'
                    tick++;
                    if (stage > 2) {
                        kind = 0;
                        return;
                    }
                    // In this branch tick is reset on every call, so stage rises once per update()
                    // and the attack ends on the fourth call.
                    if (maxHealth < 0 && maxHealth != -2) {
                        if (tick > 6 && stage == 0) {
                            AttackEffect attack =
                                new AttackEffect(
                                    attackType, this, targets,
                                    damages);
                            Field.add(attack);
                        }
                        stage++;
                        tick = 0;
                    } else
                    if (tick > 6) {
                        // Effects are created once, at stage 0, on the first tick where tick
                        // exceeds 6. Under auto-move each target takes a random 200 to 250 instead
                        // of its damages entry.
                        if (attackKind == 2 || attackKind == 3) {
                            // Each entry of targets gets its own effect with the matching damages
                            // entry, so damages needs at least targets.size() entries. The first
                            // non-null target becomes target2.
                            if (stage == 0)
                                if (targets.size() > 0) {
                                    for (int i = 0; i < targets.size(); i++) {
                                        Sprite t =
                                            (Sprite) targets
                                                .elementAt(i);
                                        if (t != null) {
                                            int cDam = (GameScreen.autoMove)? GameConstants.randomBetween(200, 250) : damages[i];
                                            AttackEffect attack =
                                                new AttackEffect(
                                                    attackKind, attackType, this, t,
                                                    cDam);
                                            Field.add(attack);
                                            if (i == 0)
                                                target2 = t;
                                        }
                                    }

                                } else {
                                    // With no listed targets, a single effect goes to target2 with
                                    // damages[0], or 200 under auto-move.
                                    int cDam = (GameScreen.autoMove)? 200 : damages[0];
                                    AttackEffect attack = new AttackEffect(attackKind, attackType, this, target2, cDam);
                                    if (attackType == 21) {
                                        Field.insert(attack);
                                    } else {
                                        Field.add(attack);
                                    }
                                }
                        } else
                        if (attackKind == 1)
                            kind = 0;
                        if (maxHealth == -1)
                            kind = 0;
                        tick = 0;
                        stage++;
                    }
                    // For attackKind 1 this fires on tick 6 at stage 0, one tick before the branch
                    // above sets kind 0. It shows the damage text and flash on target2.
                    if (attackKind == 1 && tick > 5 && stage == 0) {
                        int cDam = (GameScreen.autoMove)? 200 : damages[0];
                        Game.instance.showFloatingText(
                                (new StringBuffer()).append("-").append(cDam)
                                        .toString(), 2, target2.posX,
                                target2.posY - 35, -1, -2);
                        if (target2 != null)
                            target2.startFlash();
                        Effects.spawn(target2.posX, target2.posY - 35, 30);
                    }
                    // Attack kind 0 advances one stage every 6 ticks. Damage shows only at stage 0, and
                    // the attack returns to idle after stage passes 2.
                    if (attackKind == 0 && tick > 5) {
                        int cDam = (GameScreen.autoMove)? 200 : damages[0];
                        if (stage == 0) {
                            Game.instance
                                    .showFloatingText((new StringBuffer()).append("-").append(
                                            cDam).toString(), 2, target2.posX,
                                            target2.posY - 15, -1, -2);
                            target2.startFlash();
                            Effects.spawn(target2.posX, target2.posY - 20, 30);
                        }
                        if (kind != 0 && stage > 2)
                            kind = 0;
                        tick = 0;
                        stage++;
                    }
                    break;

                // The hit reaction lasts 6 ticks. Stationary attackKind 4/5 keep kind 4.
                case 4: // '\004'
                    tick++;
                    if (tick > 5) {
                        tick = 0;
                        if (attackKind != 4 && attackKind != 5)
                            kind = 0;
                    }
                    break;

                // Both movement states do nothing until the monster is stunned again. A set
                // waypointIndex takes precedence over either target.
                case 2: // '\002'
                case 7: // '\007'
                    if (!stunned) break;
                    tick++;
                    if (tick > 6) {
                        tick = 0;
                    }
                    if (waypointIndex >= 0) {
                        moveToWaypoint();
                        break;
                    }
                    // Walking home: x snaps within speed, y within less than speed. A faction-0
                    // sprite near home makes the monster give up and idle where it stands, with a
                    // fresh idleLimit of 20 to 30.
                    if (kind == 7) {
                        int tx = homeX;
                        int ty = homeY;
                        boolean reachedX = false;
                        boolean reachedY = false;
                        int r = Math.abs(posX - tx);
                        int r2 = Math.abs(posY - ty);
                        if (r <= speed) {
                            posX = (short) tx;
                            reachedX = true;
                        }
                        if (r2 < speed) {
                            posY = (short) ty;
                            reachedY = true;
                        }
                        if ((!reachedX || !reachedY)
                                && isPathClear(tx, ty)) {
                            if (posX < tx) {
                                posX += speed;
                                direction = 3;
                            } else
                            if (posX > tx) {
                                posX -= speed;
                                direction = 2;
                            } else
                            if (posY > ty) {
                                posY -= speed;
                                direction = 1;
                            } else
                            if (posY < ty) {
                                direction = 0;
                                posY += speed;
                            }
                        } else {
                            knockY = 0;
                            knockX = 0;
                            tick = 0;
                            kind = 0;
                            idleLimit = GameConstants.randomBetween(20, 30);
                        }
                        updateFacing(tx, ty);
                    } else
                    if (kind == 2) {
                        moveToWaypoint();
                    }
                    break;

                // Death step: holds animation frame 3 and lets kill() drive the blink or slide.
                case 5: // '\005'
                    animFrame = 3;
                    tick++;
                    posX += knockX;
                    posY += knockY;
                    knockX >>= 1;
                    knockY >>= 1;
                    kill();
                    break;

                // Chasing needs target2, an idle stunned monster and maxHealth other than -1.
                // Otherwise the state waits.
                case 6: // '\006'
                    if (target2 == null) {
                        break;
                    }
                    int tx = chaseX;
                    int ty = chaseY;
                    if (isIdle() && maxHealth != -1) {
                        boolean reachedX = false;
                        boolean reachedY = false;
                        int r = Math.abs(posX - tx);
                        int r2 = Math.abs(posY - ty);
                        // Chasing snaps within twice the speed; at speed 3 an axis within 6 (x) or
                        // under 6 (y) counts as reached.
                        if (r <= speed << 1) {
                            posX = (short) tx;
                            reachedX = true;
                        }
                        if (r2 < speed << 1) {
                            posY = (short) ty;
                            reachedY = true;
                        }
                        // Read as A || (B && attackKind == 0). Standing on a blocked tile that is not a
                        // hazard teleports any kind. Being 80 or more away on either axis
                        // teleports only attackKind 0.
                        if ((GameState.isBlocked(posX, posY, 2) && !isOnHazard()) || (r >= 80 || r2 >= 80)
                                && attackKind == 0) {
                            Effects.spawn(posX, posY, 81);
                            int bX = 16;
                            int bY = -16;
                            if (Game.frameCount % 2 == 0) {
                                bX = -16;
                                bY = 16;
                            }
                            posX = (short) (tx + bX);
                            posY = (short) (ty + bY);
                            reachedX = reachedY = true;
                        }
                        // attackKinds 2 and 3 stop as soon as either axis is within 70 of the
                        // chase point; for example r 50 and r2 200 still starts the attack.
                        if ((attackKind == 2 || attackKind == 3)
                                && (r <= 70 || r2 <= 70))
                            reachedX = reachedY = true;
                        // Steps one axis per tick toward the chase point, x first. Reaching both
                        // axes, or both within 10, switches to attacking.
                        if ((r > 10 || r2 > 10)
                                && (!reachedX || !reachedY)) {
                            if (posX < tx) {
                                posX += speed;
                                direction = 3;
                            } else
                            if (posX > tx) {
                                posX -= speed;
                                direction = 2;
                            } else
                            if (posY > ty) {
                                posY -= speed;
                                direction = 1;
                            } else
                            if (posY < ty) {
                                direction = 0;
                                posY += speed;
                            }
                        } else {
                            // Attack start: face the real target rather than the chase point and
                            // reset the counters that case 3 uses.
                            if (posX > target2.posX)
                                direction = 2;
                            else
                                direction = 3;
                            knockY = 0;
                            knockX = 0;
                            tick = 0;
                            kind = 3;
                            animFrame = 0;
                            if (target2 != null)
                                direction = MathUtil.directionTo(
                                        this, target2);
                            lastDirection = direction;
                        }
                        updateFacing(tx, ty);
                    }
                    break;

                // Jumps diagonally beside target2, with the side chosen by frame parity, then
                // attacks on the next tick.
                case 11: // '\013'
                    Effects.spawn(posX, posY, 81);
                    int bX = 16;
                    int bY = -16;
                    if (Game.frameCount % 2 == 0) {
                        bX = -16;
                        bY = 16;
                    }
                    posX = (short) (target2.posX + bX);
                    posY = (short) (target2.posY + bY);
                    kind = 3;
                    break;

            }
            // offsetX/offsetY, set by computeOffset(), drift the monster and decay by 1 per tick.
            // An offset of 7 moves 7, 6, ..., 1 for 28 units in total unless a blocked tile
            // cancels it first.
            if (GameState.isBlocked(posX + offsetX, posY + offsetY, 2)) {
                offsetX = 0;
                offsetY = 0;
            } else {
                posX += offsetX;
                posY += offsetY;
            }
            if (offsetX > 0)
                offsetX--;
            if (offsetX < 0)
                offsetX++;
            if (offsetY > 0)
                offsetY--;
            if (offsetY < 0)
                offsetY++;
            updateEffects();
            // Under auto-move, hp at or below 0 kills at once without the death animation and sets
            // the respawn time to now plus maxHealth. Sleeping, dying and dead monsters are
            // skipped.
            if ((GameScreen.autoMove && hp <= 0) && kind != 5 && kind != 1
                && kind != 8) {
                dead = false;
                lifeCount = 0;
                tick = 0;
                if (kind != 8) {
                    kind = 8;
                    expireTime =
                        System.currentTimeMillis() + maxHealth;
                    dead = true;
                }
            }
        } catch (Exception ignored) {}
        super.update();
    }

    /**
     * Walks to moveTargetX/moveTargetY one axis per tick. It only runs for idle, stunned monsters
     * whose maxHealth is not -1.
     */
    private void moveToWaypoint() {
        if (!isIdle())
            return;
        if (maxHealth == -1)
            return;
        if (!stunned)
            return;
        int tx = moveTargetX;
        int ty = moveTargetY;
        if (isIdle()) {
            // A 0 in either coordinate is treated as no target, so a destination on the x = 0 or y
            // = 0 line is never walked to.
            if (tx == 0 || ty == 0) {
                kind = 0;
                return;
            }
            if (maxHealth != -1) {
                boolean reachedX = false;
                boolean reachedY = false;
                int r = Math.abs(posX - tx);
                int r2 = Math.abs(posY - ty);
                if (r <= speed) {
                    posX = (short) tx;
                    reachedX = true;
                }
                if (r2 < speed) {
                    posY = (short) ty;
                    reachedY = true;
                }
                // A blocked non-hazard tile jumps to a diagonal point 16 units beside the target
                // and counts as arrival.
                if ((GameState.isBlocked(posX, posY, 2) && !isOnHazard())) {
                    Effects.spawn(posX, posY, 81);
                    int bX = 16;
                    int bY = -16;
                    if (Game.frameCount % 2 == 0) {
                        bX = -16;
                        bY = 16;
                    }
                    posX = (short) (tx + bX);
                    posY = (short) (ty + bY);
                    reachedY = reachedX = true;
                }
                // On arrival the monster idles for a longer 50 to 70 ticks before wandering again
                // and turns toward target2 if it has one.
                if (reachedX && reachedY) {
                    knockY = 0;
                    knockX = 0;
                    tick = 0;
                    kind = 0;
                    if (target2 != null)
                        if (posX > target2.posX)
                            direction = 2;
                        else
                            direction = 3;
                    idleLimit = GameConstants.randomBetween(50, 70);
                    if (target2 != null)
                        direction =
                            MathUtil.directionTo(this, target2);
                } else
                if (posX < tx) {
                    posX += speed;
                    direction = 3;
                } else
                if (posX > tx) {
                    posX -= speed;
                    direction = 2;
                } else
                if (posY > ty) {
                    posY -= speed;
                    direction = 1;
                } else
                if (posY < ty) {
                    direction = 0;
                    posY += speed;
                }
                updateFacing(tx, ty);
            }
        }
    }

    /**
     * maxHealth takes the layout duration, so it sets the respawn delay and the special -1/-2
     * modes.
     */
    public final void applySpawn(LayoutData sd) {
        maxHealth = sd.duration;
        // homeX/homeY and spawnX/spawnY start equal. The final position is the spacing point,
        // not top/width.
        homeX = sd.spacingX;
        homeY = sd.spacingY;
        spawnX = (short) sd.spacingX;
        spawnY = (short) sd.spacingY;
        posX = (short) sd.top;
        posY = (short) sd.width;
        random
            .nextInt(10);
        // hp and maxHp both come from startTime, so resetState() restores this value.
        maxHp = hp =
            sd.startTime;
        tick = 0;
        knockX = 0;
        knockY = 0;
        level = (byte) sd.height;
        isTracked = true;
        posX = (short) sd.spacingX;
        posY = (short) sd.spacingY;
        selected = sd.visible;
        facing = sd.alignY;
        locked = sd.enabled;
        // The name is rebuilt from baseName, so calling applySpawn() again does not stack
        // suffixes. Faction values other than 1 and 3 keep the last name.
        if (facing == 3)
            name = (new StringBuffer()).append(baseName).append(" ").append(
                    Strings.suffixRank3).toString();
        if (facing == 1)
            name = (new StringBuffer()).append(baseName).append(" ").append(
                    Strings.suffixRank1).toString();
    }

    /**
     * Ignored during an attack and while not idle. Repeating the current target cancels the move.
     * For maxHealth -1 the walking happens in the -1 block of update(), since moveToWaypoint()
     * returns for them.
     */
    public final void setTargetPosition(short x, short y) {
        if (kind == 3)
            return;
        if (targetX == x && targetY == y) {
            kind = 0;
            return;
        }
        if (!isIdle())
            return;
        targetX = x;
        targetY = y;
        kind = 2;
    }

    /**
     * dirX ends as 2 only when direction is 3, else 0. dirY is 1 when the point is above, unless
     * direction 0 or 1 forces it; for example direction 2 with the point below gives dirY 0 and
     * dirX 0.
     */
    private void updateFacing(int fx, int fy) {
        dirY = (byte)(posY > fy ? 1 : 0);
        dirX = (byte) (posX - fx > 0 ? 0 : 2);
        dirX = 0;
        if (direction == 3) {
            dirX = 2;
            return;
        }
        if (direction == 2)
            return;
        if (direction == 0) {
            dirY = 0;
            return;
        }
        if (direction == 1)
            dirY = 1;
    }

    public final boolean isTargetable() {
        return true;
    }

    public final int getKind() {
        return kind;
    }

    /**
     * Makes the monster eligible for isIdle() again and restarts the stillTicks count; the flag
     * argument is not read.
     */
    public final void stun(boolean gamemode) {
        stunned = true;
        stillTicks = 0;
    }

    public final String getDisplayName() {
        return name;
    }

    /**
     * Sets respawnable false whatever the argument. Case 8 then removes the monster instead of
     * calling resetState().
     */
    public final void disableRespawn(boolean flag) {
        respawnable = false;
    }

    /**
     * Sleeping, dying or dead monsters are first reset to full health at the spawn point. The list
     * is kept by reference, and a null first entry keeps the previous target2.
     */
    public final void assignTarget(ObjectList targets) {
        if (hp <= 0 || kind == 1 || kind == 5 || kind == 8)
            resetState();
        this.targets = targets;
        Sprite t;
        if ((t = (Sprite) targets.elementAt(0)) != null)
            target2 = t;
        // target2 is dereferenced here, so either the list's first entry or an earlier target must
        // exist.
        direction = MathUtil.directionTo(this, target2);
        updateFacing(target2.posX, target2.posY);
        // Only monsters with positive maxHealth start chasing. Others just turn toward the target.
        if (maxHealth > 0) {
            kind = 6;
            chaseX = (short)(target2.posX + (GameConstants.randomInt(10) < 5 ? 16 : -16));
            chaseY = (short)(target2.posY + (GameConstants.randomInt(10) < 5 ? 16 : -16));
        }
    }

    /**
     * One death step per call; a positive cooldown postpones it. maxHealth -1 monsters never reach
     * kind 8 through this method.
     */
    public final void kill() {
        if (cooldown > 0)
            return;
        // Blink: starting from 10, counts 9 (hidden), 8 (shown), ..., 1 (hidden), and at 0 enters
        // kind 8 on the tenth call.
        if (deathMode == 0) {
            lifeCount--;
            if (lifeCount > 0) {
                if (lifeCount % 2 == 0) {
                    visible = true;
                } else {
                    visible = false;
                }
            }
            if (lifeCount <= 0 && maxHealth != -1 && kind != 8) {
                kind = 8;
                expireTime =
                    System.currentTimeMillis() + maxHealth;
                Effects.spawn(posX, posY, 81);
                dead = true;
            }
        } else
        if (deathMode > 0) {
            // Sliding death: moves by the velocity each call while not dead. From the fifth call
            // on, the same 10-step blink runs, so kind 8 comes on the fourteenth call.
            travelled++;
            if (!dead) {
                posX += velX;
                posY += velY;
                // With bounceLimit 6 the timer goes 6, 3, 0, then restarts at 4 and goes 1, -2,
                // then restarts at 2 and goes -1. From then on the velocity halves each call.
                if (bounceTimer > 0) {
                    bounceTimer -= 3;
                    if (bounceTimer <= 0 && bounceLimit > 2) {
                        bounceLimit -= 2;
                        bounceTimer = bounceLimit;
                        if (MathUtil.magnitude(velX) > 1)
                            velX -= velX
                                    / MathUtil.magnitude(velX);
                        if (MathUtil.magnitude(velY) > 1)
                            velY -= velY
                                    / MathUtil.magnitude(velY);
                    }
                } else {
                    velX >>= 1;
                    velY >>= 1;
                }
                if (travelled >= travelLimit) {
                    lifeCount--;
                    if (lifeCount > 0) {
                        if (lifeCount % 2 == 0) {
                            visible = true;
                        } else {
                            visible = false;
                        }
                    }
                    if (lifeCount <= 0 && maxHealth != -1 && kind != 8) {
                        kind = 8;
                        expireTime =
                            System.currentTimeMillis()
                                    + maxHealth;
                        Effects.spawn(posX, posY, 81);
                        dead = true;
                    }
                }
            }
        }
    }

    /**
     * Copies the caller's array, so later changes to it do not alter this monster's damage.
     */
    public final void setDamages(int[] damage) {
        damages = new int[damage.length];
        for (int i = 0; i < damages.length; i++)
            damages[i] = damage[i];

    }

    /**
     * Pushes the monster away from p and enters kind 4. It only applies to idle, stunned, movable
     * monsters that are not chasing.
     */
    public final void computeOffset(Sprite p) {
        if (fixed)
            return;
        if (attackKind != 5 && attackKind != 4 && stunned && isIdle()) {
            if (p == null)
                return;
            if (kind == 6)
                return;
            kind = 4;
            // Three times the separation is halved until both axes are within plus or minus 4,
            // then pushed 4 further out. From dx 30 and dy 2: (30,6), (15,3), (7,1), (3,0), giving
            // (7,0); dx -30 goes -15, -8, -4, giving -8.
            offsetX = (short) (3 * (posX - p.posX));
            offsetY = (short) (3 * (posY - p.posY));
            while (offsetX > 4 || offsetY > 4 || offsetX < -4 || offsetY < -4)   {
                offsetX >>= 1;
                offsetY >>= 1;
            }
            // Under auto-move only the player pushes. Other sprites still set kind 4 but leave no
            // offset. Otherwise the player pushes only within 32 units, and any other sprite
            // always does.
            if (GameScreen.autoMove) {
                if (p != GameScreen.player) {
                    offsetX = 0;
                    offsetY = 0;
                    return;
                }
                if (offsetX > 0)
                    offsetX += 4;
                if (offsetX < 0)
                    offsetX -= 4;
                if (offsetY > 0)
                    offsetY += 4;
                if (offsetY < 0)
                    offsetY -= 4;
            } else
            if (p == GameScreen.player ? GameConstants.isNear(
                    this, GameScreen.player, 32) : true) {
                if (offsetX > 0)
                    offsetX += 4;
                if (offsetX < 0)
                    offsetX -= 4;
                if (offsetY > 0)
                    offsetY += 4;
                if (offsetY < 0)
                    offsetY -= 4;
            }
        }
    }

    /**
     * Returns facing, which applySpawn() fills from alignY and which also picks the name suffix
     * and marker strip.
     */
    public final byte getFaction() {
        return facing;
    }

    /**
     * A monster that is not stunned is never idle, which blocks wandering, chasing and
     * setTargetPosition() until update() or stun() stuns it.
     */
    public final boolean isIdle() {
        if (!stunned)
            return false;
        return super.isIdle();
    }

    /**
     * Restores a live, idle monster at the spawn point with full hp, a random direction, a fresh
     * 10 to 20 idle limit and all death motion cleared.
     */
    private void resetState() {
        removed = false;
        dead = false;
        visible = true;
        cooldown = -1;
        direction =
            (byte)random.nextInt(4);
        idleLimit =
            GameConstants.randomBetween(
                10,
                20);
        kind = 0;
        idleTimer = 0;
        expireTime = 0L;
        knockY = 0;
        knockX = 0;
        tick = 0;
        // targetX/targetY are set to the spawn point too, so a maxHealth -1 monster does not walk
        // off to an old target.
        posX = targetX = spawnX;
        posY = targetY = spawnY;
        hp = maxHp;
        bounceTimer = 0;
        bounceLimit = 0;
        velY = 0;
        velX = 0;
        travelled = 0;
        targetX = posX;
        targetY = posY;
        tick = 0;
        velX = 0;
        velY = 0;
        travelled = 0;
        dead = false;
        lifeCount = 0;
        visible = true;
    }

    /**
     * Type 88 is removed from the sprite list at once, clearing the attack target and menu, and
     * never dies or respawns.
     */
    public final void onDefeated(Sprite q) {
        if (typeId == 88) {
            GameScreen.attackTarget = null;
            GameScreen.inMenu = false;
            Game.instance.sprites.removeElement(this);
            Game.instance.focusTarget = null;
            return;
        }
        if (Game.instance.focusTarget != null
                && Game.instance.focusTarget.equals(this))
            Game.instance.focusTarget = null;
        // Without an attacker the monster skips the death animation and waits in kind 8 for
        // maxHealth milliseconds.
        if (q == null) {
            dead = true;
            Effects.spawn(posX, posY, 81);
            kind = 8;
            expireTime = Sys.now() + maxHealth;
        } else {
            // deathMode 0 blinks in place; positive modes fly away from q before blinking.
            deathMode = (byte)GameConstants.randomInt(3);
            // Kind 5 makes update() call kill() each tick until the blink ends.
            kind = 5;
            if (deathMode == 0) {
                lifeCount = 10;
            } else
            if (deathMode > 0) {
                dead = false;
                travelled = 0;
                // Horizontal slide speed is the distance from q times 4/3. 12 units right of q
                // gives 24, then 48 / 3 = 16 per tick, while vertical speed is zeroed.
                velX = (posX - q.posX) << 1;
                velY = posY - q.posY << 1;
                velX = (velX << 1) / 3;
                velY = (velY << 1) / 3;
                velY = 0;
                bounceTimer = bounceLimit =
                        GameConstants.randomBetween(
                                3, 6);
                lifeCount = 10;
                travelLimit = 5;
            }
        }
        if (Game.instance.focusTarget != null
                && Game.instance.focusTarget.equals(this))
            Game.instance.focusTarget = null;
    }

    public final int getHeight() {
        return height;
    }

    public final void setCooldown(int i) {
        cooldown = i;
    }

    /**
     * Checks only the given point. It is false when any faction-0 sprite's 32-unit area, starting
     * 16 left of and above it, contains the point according to GameConstants.isInBox.
     */
    private static boolean isPathClear(int curX, int curY) {
        for (int i = 0; i < Game.instance.sprites.size(); i++) {
            Sprite s;
            if ((s = (Sprite) Game.instance.sprites.elementAt(i)) != null)
                if (s.faction == 0)
                    if (GameConstants.isInBox(
                            s.posX - 16,
                            s.posY - 16,
                            curX, curY, 32))
                        return false;
        }

        return true;
    }

    /**
     * Sleeping, dying and dead monsters are inactive; every other kind counts as active.
     */
    public final boolean isActive() {
        if (kind == 1 || kind == 5 || kind == 8)
            return false;
        return true;
    }

}
