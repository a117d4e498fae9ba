/*
 * Checks that SpriteRing hands out free sprites in order, chains active ones through getNext,
 * takes one back with moveToTail and then reuses the oldest; and that Rect overlap leaves out
 * touching edges and empty sizes.
 */
package com.cytenia.feitian;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SpriteRulesTest {

	@Test
	public void ringHandsOutFreeSpritesTakesThemBackAndReusesActiveOnesWhenNoneIsFree() {
		Sprite a = new Sprite(0, 0, 0, 0, 0, 0, 0, 0);
		Sprite b = new Sprite(0, 0, 0, 0, 0, 0, 0, 0);
		Sprite c = new Sprite(0, 0, 0, 0, 0, 0, 0, 0);
		SpriteRing ring = new SpriteRing(new Sprite[] { a, b, c });
		assertSame(a, ring.advance());
		assertSame(b, ring.advance());
		// The rear is the oldest active sprite, a, not b, which was handed out last.
		assertSame(a, ring.getRear());
		assertSame(b, a.getNext());

		// a goes back behind the still-free c, so b becomes the oldest active sprite.
		ring.moveToTail(a);
		assertSame(b, ring.getRear());
		assertSame(c, ring.advance());
		assertSame(a, ring.advance());
		assertSame(c, b.getNext());
		assertSame(a, c.getNext());

		// No sprite is free: the active ones are taken again in turn, from the first.
		assertSame(b, ring.advance());
		assertSame(c, ring.advance());
		assertSame(a, ring.advance());
		assertSame(b, ring.advance());
	}

	@Test
	public void rectsIntersectOnOverlapButNotOnSharedEdgesOrEmptySizes() {
		Rect r = new Rect(0, 0, 10, 10);
		assertTrue(r.intersects(new Rect(5, 5, 10, 10)));
		assertTrue(r.intersects(new Rect(2, 2, 3, 3)));
		// r ends at x 10, so a rect starting there only touches it.
		assertFalse(r.intersects(new Rect(10, 0, 5, 5)));
		assertFalse(r.intersects(new Rect(0, 10, 5, 5)));
		assertFalse(r.intersects(new Rect(-5, -5, 5, 5)));
		// A zero width, or below a negative height, never overlaps.
		assertFalse(r.intersects(new Rect(2, 2, 0, 5)));
		assertFalse(new Rect(0, 0, 10, -1).intersects(r));
	}
}
