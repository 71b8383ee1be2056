/*
 * Pairs a MediaItemHolder with an int position. The position stays 0 and the item null until they
 * are set.
 */
package com.calsazo.education.viewholder;

public final class ListItemState {
    private MediaItemHolder item;
    private int position;

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final MediaItemHolder getItem() {
        return item;
    }

    public final void setItem(MediaItemHolder item) {
        this.item = item;
    }
}
