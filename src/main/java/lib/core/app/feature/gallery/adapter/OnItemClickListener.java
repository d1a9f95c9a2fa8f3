package lib.core.app.feature.gallery.adapter;

import android.view.View;

/** Tells the image picker that a cell of one of its lists was tapped, after the adapter has acted on it. */
public interface OnItemClickListener<T> {

    void onItemClick(View view, T item);
}
