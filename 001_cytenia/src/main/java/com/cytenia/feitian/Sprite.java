package com.cytenia.feitian;

import com.cytenia.tools.AnimationFrames;

/**
 * <p>
 * Base type of the game items.
 * It stores kind, origin, collision bounds, animation state and the links used by <code>SpriteRing</code>.
 * </p>
 */
public class Sprite {
    /**
     * type of this sprite
     */
    protected int kind;
    /**
     * movement speed
     */
    public int speed;
    /**
     * the object initial X position
     */
    protected int originX;
    /**
     * the object initial Y position
     */
    protected int originY;
    /**
     * value that tells this sprite apart from others
     */
    protected int extent;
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
     * @param extent provide the ability to differentiate this sprite from others
     * @param ox     the initial X position
     * @param oy     the initial Y position
     * @param x      bounds initial X position
     * @param y      bounds initial Y position
     * @param w      bounds width
     * @param h      bounds height
     */
    public Sprite(final int kind, final int extent, final int ox, final int oy, final int x, final int y, final int w, final int h) {
        // bounds must exist before setup(), which writes into it.
        this.speed = 1;
        this.active = true;
        this.bounds = new Rect();
        this.setup(kind, extent, ox, oy, x, y, w, h);
    }

    /**
     * sets up a existing sprite
     *
     * @param kind   the type of the sprite
     * @param extent provide the ability to differentiate this sprite from others
     * @param ox     the initial X position
     * @param oy     the initial Y position
     * @param x      bounds initial X position
     * @param y      bounds initial Y position
     * @param w      bounds width
     * @param h      bounds height
     */
    public final void setup(final int kind, final int extent, final int ox, final int oy, final int x, final int y, final int w, final int h) {
        this.kind = kind;
        this.extent = extent;
        this.originX = ox;
        this.originY = oy;
        this.bounds.setBounds(x, y, w, h);
    }

    /**
     * moves this sprite by its origin values
     */
    public void resetPosition() {
        this.setPosition(this.originX, this.originY);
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
     * Gets the extent of this sprite.
     * @return  the extent of this sprite.
     */
    public final int getExtent() {
        return this.extent;
    }

    public void shiftX(final int x) {
        this.bounds.moveX(x);
    }

    public void shiftY(final int y) {
        this.bounds.moveY(y);
    }

    public final void setPosition(final int x, final int y) {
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
     * sets the initial X position
     */
    public final void setOriginX(final int ox) {
        this.originX = ox;
    }

    /**
     * Gets the initial X position
     * @return initial position
     */
    public final int getOriginX() {
        return this.originX;
    }

    /**
     * sets the initial Y position
     */
    public final void setOriginY(final int oy) {
        this.originY = oy;
    }

    /**
     * Gets the initial Y position
     * @return  initial Y position
     */
    public final int getOriginY() {
        return this.originY;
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
