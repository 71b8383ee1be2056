/*
 * Caches the image and time views of one collection row, so MyCollectionAdapter can rebind a
 * recycled view without looking them up again.
 */
package com.calsazo.education.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CollectionViewHolder {
    ImageView image;
    TextView timeText;
    final MyCollectionAdapter adapter;

    CollectionViewHolder(MyCollectionAdapter collectionadapter) {
        this.adapter = collectionadapter;
    }
}
