package com.cytenia.feitian;

/**
 * A fixed-size pool of sprites kept in a linked list.
 * Free sprites are taken from the head and released sprites are moved back to the tail.
 * It can not change its size at runtime.
 */
public final class SpriteRing {

    /**
     * the first free sprite
     */
    private Sprite head;
    /**
     * the last free sprite
     */
    private Sprite tail;
    /**
     * the first sprite of the active list
     */
    private Sprite rear;
    /**
     * the next active sprite to reuse when no free sprite is left
     */
    private Sprite front;
    /**
     * the most recently taken sprite
     */
    private Sprite recent;

    /**
     * create SpriteRing
     *
     * @param array the sprites to manage; at least two are needed
     */
    public SpriteRing(Sprite[] array) {
        // With a null array or fewer than two sprites every pointer stays null and the ring holds
        // nothing.
        if ((array != null) && (array.length >= 2)) {
            this.head = array[0];
            this.tail = array[array.length - 1];
            int i = 0;
            // Links the sprites in array order as the free list, from head to tail, with both end
            // links cleared.
            while (i < array.length) {
                if (i < array.length - 1) {
                    array[i].setNext(array[i + 1]);
                } else {
                    array[i].setNext(null);
                }
                if (i > 0) {
                    array[i].setPrev(array[i - 1]);
                } else {
                    array[i].setPrev(null);
                }
                ++i;
            }
            return;
        }
    }

    /**
     * Takes the next free sprite, or reuses an active one when none is free.
     * @return the sprite taken
     */
    public final Sprite advance() {
        // A free sprite is left: detach the head and append it after the most recent one, so the
        // active list stays in the order sprites were taken.
        if (this.head != null) {
            if (this.head.getNext() != null) {
                this.head.getNext().setPrev(null);
            }
            // The new head is read only after its back link is cleared, so it starts the free list
            // with no prev.
            final Sprite nextFree = this.head.getNext();
            this.head.setNext(null);
            if (this.recent != null) {
                this.head.setPrev(this.recent);
                this.recent.setNext(this.head);
            }
            this.recent = this.head;
            if (this.front == null) {
                this.front = this.head;
            }
            if (this.rear == null) {
                this.rear = this.head;
            }
            // Taking the last free sprite empties the free list, and tail must become null because
            // moveToTail starts a fresh list from a null tail.
            if (this.tail == this.head) {
                this.tail = null;
            }
            final Sprite taken = this.head;
            this.head = nextFree;
            return taken;
        }
        // No free sprite: reuse active sprites in turn from front. When front runs past the end it
        // restarts at rear, the first active sprite.
        Sprite reused = this.front;
        if (this.front == null) {
            this.front = this.rear;
            reused = this.front;
        }
        this.front = this.front.getNext();
        return reused;
    }

    /**
     * Releases a sprite and appends it to the free list.
     *
     * @param sprite the sprite to release
     */
    public final void moveToTail(final Sprite sprite) {
        // Join the neighbours before this sprite's own links are cleared, or the list it leaves
        // would be cut.
        if (sprite.getPrev() != null) {
            sprite.getPrev().setNext(sprite.getNext());
        }
        if (sprite.getNext() != null) {
            sprite.getNext().setPrev(sprite.getPrev());
        }
        // Any pointer naming the released sprite moves to a neighbour.
        if (this.front == sprite) {
            this.front = sprite.getNext();
        }
        if (this.rear == sprite) {
            this.rear = sprite.getNext();
        }
        if (this.recent == sprite) {
            this.recent = sprite.getPrev();
        }
        sprite.setNext(null);
        if (this.head == null) {
            this.head = sprite;
            sprite.setPrev(null);
        }
        // Append after the current tail. With no tail the sprite opens the free list with no back
        // link.
        if (this.tail != null) {
            sprite.setPrev(this.tail);
            this.tail.setNext(sprite);
        } else {
            sprite.setPrev(null);
        }
        this.tail = sprite;
    }

    /**
     * Gets the first sprite of the active list
     *
     * @return the first active sprite, or null
     */
    public final Sprite getRear() {
        return this.rear;
    }
}
