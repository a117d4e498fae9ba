package com.cytenia.feitian;

/**
 * Utility class for representing a rectangle.
 */
public final class Rect {
    /**
     * Top-left corner; the right and bottom edges are left + width and top + height.
     */
    public int left;

    public int top;

    /**
     * Width and height may be zero or negative, which intersects treats as empty.
     */
    public int width;

    public int height;

    public Rect() {
        this(0, 0, 0, 0);
    }

    public Rect(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public final void moveX(int d) {
        left += d;
    }

    public final void moveY(int d) {
        top += d;
    }

    public final void setBounds(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public final boolean intersects(Rect rect){
    	int sw = this.width;
    	int sh = this.height;
    	int tw = rect.width;
    	int th = rect.height;
        // An empty rect on either side never intersects anything.
        if (tw <= 0 || th <= 0 || sw <= 0 || sh <= 0) {
            return false;
        }

        int sx = this.left;
        int sy = this.top;
        int tx = rect.left;
        int ty = rect.top;

        // From here, the four sums are exclusive right and bottom edges.
        tw += tx;
        th += ty;
        sw += sx;
        sh += sy;

        // The rects are apart if, on some axis, one ends at or before the other starts, so shared
        // edges don't count: (0,0,10,10) and (10,0,5,5) give sw=10 <= tx=10, so false. The >=
        // tests stop an edge that overflowed int from counting as apart.
        return !(((tw >= tx) && (tw <= sx))
                || ((th >= ty) && (th <= sy))
                || ((sw >= sx) && (sw <= tx))
                || ((sh >= sy) && (sh <= ty)));
    }
}
