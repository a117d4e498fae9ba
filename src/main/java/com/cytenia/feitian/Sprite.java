package com.cytenia.feitian;

import com.cytenia.tools.AnimationFrames;

/**
 * <p>
 * Base type of the game items.
 * It stores kind, velocity, collision bounds, animation state and the links used by <code>SpriteRing</code>.
 * </p>
 */
public class Sprite {
    /**
     * type of this sprite
     */
    protected int kind;
    /**
     * remaining life
     */
    public int life;
    /**
     * the X step per tick
     */
    protected int velocityX;
    /**
     * the Y step per tick
     */
    protected int velocityY;
    /**
     * the life this sprite takes from what it hits
     */
    protected int damage;
    /**
     * active state
     */
    protected boolean active;
    /**
     * collision bounds
     */
    protected Rect bounds;

    /**
     * the current frame index that you can assign
     */
    public int frame;
    /**
     * used for drawing frame animation
     */
    public int animIndex;
    /**
     * used for drawing frame animation
     */
    public AnimationFrames anim;
    /**
     * time of the last frame change
     */
    protected long lastTime;
    /**
     * number of completed animation loops
     */
    private int loops;
    /**
     * the next one from lists
     */
    private Sprite next;
    /**
     * the previous one from lists
     */
    private Sprite prev;

    /**
     * creates a Sprite and sets it up.
     *
     * @param kind   the type of the object being created
     * @param damage the life this sprite takes from what it hits
     * @param velocityX     the X step per tick
     * @param velocityY     the Y step per tick
     * @param x      bounds initial X position
     * @param y      bounds initial Y position
     * @param w      bounds width
     * @param h      bounds height
     */
    public Sprite(final int kind, final int damage, final int velocityX, final int velocityY, final int x, final int y, final int w, final int h) {
        // bounds must exist before setup(), which writes into it.
        this.life = 1;
        this.active = true;
        this.bounds = new Rect();
        this.setup(kind, damage, velocityX, velocityY, x, y, w, h);
    }

    /**
     * sets up a existing sprite
     *
     * @param kind   the type of the sprite
     * @param damage the life this sprite takes from what it hits
     * @param velocityX     the X step per tick
     * @param velocityY     the Y step per tick
     * @param x      bounds initial X position
     * @param y      bounds initial Y position
     * @param w      bounds width
     * @param h      bounds height
     */
    public final void setup(final int kind, final int damage, final int velocityX, final int velocityY, final int x, final int y, final int w, final int h) {
        this.kind = kind;
        this.damage = damage;
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.bounds.setBounds(x, y, w, h);
    }

    /**
     * moves this sprite by its velocity
     */
    public void step() {
        this.moveBy(this.velocityX, this.velocityY);
    }

    /**
     * maintain the frames of a sprite for animation
     */
    public final void advanceFrame() {
        // Advances only when there is more than one frame, the total duration is positive and more
        // than one frame duration has passed since the last change. anim must be set before this
        // is called.
        if (this.anim.getFrameCount(this.animIndex) > 1
                && this.anim.getTotalDuration(this.animIndex) > 0
                && System.currentTimeMillis() - this.lastTime > this.anim.getFrameDuration(this.animIndex)) {
            ++this.frame;
            this.lastTime = System.currentTimeMillis();
            // Wraps to frame 0 and counts one finished loop. For example, with 5 frames the frame
            // goes 3, 4, 0.
            if (this.frame >= this.anim.getFrameCount(this.animIndex)) {
                this.frame = 0;
                ++this.loops;
            }
        }
    }

    /**
     * counts how many times the animation has been played through
     * @return number of completed loops
     */
    public final int getLoops() {
        return this.loops;
    }

    /**
     * resets the animation state and makes this sprite active again
     */
    public void reset() {
        // lastTime 0 makes the next advanceFrame() change frame at once. animIndex, anim and the
        // bounds position stay as they are.
        this.frame = 0;
        this.loops = 0;
        this.lastTime = 0L;
        this.active = true;
    }

    /**
     * Gets the type of this sprite
     * @return the type of element
     */
    public final int getKind() {
        return this.kind;
    }

    /**
     * sets the type of this sprite
     * @param kind the new type
     */
    public final void setKind(final int kind) {
        this.kind = kind;
    }

    /**
     * Gets the damage of this sprite.
     * @return  the damage of this sprite.
     */
    public final int getDamage() {
        return this.damage;
    }

    public void shiftX(final int x) {
        this.bounds.moveX(x);
    }

    public void shiftY(final int y) {
        this.bounds.moveY(y);
    }

    public final void moveBy(final int x, final int y) {
        // Uses the same moveX and moveY calls as shiftX and shiftY, so this acts like shifting by
        // x and then by y.
        this.bounds.moveX(x);
        this.bounds.moveY(y);
    }

    /**
     * sets the top-left corner of the bounds <code>Rect</code>
     *
     * @param x the bounds left location
     * @param y the bounds top location
     */
    public final void setBoundsOrigin(final int x, final int y) {
        // Only the corner changes. The width and height are kept.
        this.bounds.left = x;
        this.bounds.top = y;
    }

    /**
     * returns the x-coordinate in the Sprite's bounds
     *
     * @return the x-coordinate of the bounds
     */
    public final int getBoundsX() {
        return this.bounds.left;
    }

    /**
     * returns the y-coordinate in the Sprite's bounds.
     *
     * @return the y-coordinate of the bounds
     */
    public final int getBoundsY() {
        return this.bounds.top;
    }

    /**
     * returns the width for the Sprite's bounds
     *
     * @return the width of the bounds
     */
    public final int getBoundsWidth() {
        return this.bounds.width;
    }

    /**
     * returns the height for the Sprite's bounds
     *
     * @return the height of the bounds
     */
    public final int getBoundsHeight() {
        return this.bounds.height;
    }

    /**
     * sets the X step per tick
     */
    public final void setVelocityX(final int velocityX) {
        this.velocityX = velocityX;
    }

    /**
     * Gets the X step per tick
     * @return X step
     */
    public final int getVelocityX() {
        return this.velocityX;
    }

    /**
     * sets the Y step per tick
     */
    public final void setVelocityY(final int velocityY) {
        this.velocityY = velocityY;
    }

    /**
     * Gets the Y step per tick
     * @return  Y step
     */
    public final int getVelocityY() {
        return this.velocityY;
    }

    /**
     * Activating also resets the animation state. Deactivating keeps the frame and loop count.
     */
    public final void setActive(final boolean active) {
        this.active = active;
        if (active) {
            this.reset();
        }
    }

    /**
     * Tells whether this sprite is in active state.
     *
     * @return if sprite is or not in active state
     */
    public boolean isActive() {
        return this.active;
    }

    /**
     * Gets the current collision rectangle
     *
     * @return <code>Rect</code> instance
     */
    public final Rect getBounds() {
        // Returns the field itself, so any change to this Rect moves or resizes this sprite.
        return this.bounds;
    }

    /**
     *  Gets the next sprite, used for SpriteRing to operate
     *
     * @return Next sprite
     */
    public final Sprite getNext() {
        // Changing these links outside SpriteRing can leave its head, tail, front, rear and recent
        // pointers out of step with the lists.
        return this.next;
    }

    /**
     *  Sets the next sprite, used for SpriteRing to operate
     *
     * @param next the next sprite
     */
    public final void setNext(final Sprite next) {
        this.next = next;
    }

    /**
     * Get the prev sprite, used for SpriteRing to operate
     *
     * @return Prev sprite
     */
    public final Sprite getPrev() {
        return this.prev;
    }

    /**
     *  Sets the prev sprite, used for SpriteRing to operate
     *
     * @param prev the previous sprite
     */
    public final void setPrev(final Sprite prev) {
        this.prev = prev;
    }
}
