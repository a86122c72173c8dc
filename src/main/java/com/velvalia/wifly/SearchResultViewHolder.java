/*
 * Caches a search row's device ID view. SearchResultAdapter stores it in the row's tag.
 */
package com.velvalia.wifly;

import android.widget.TextView;

public final class SearchResultViewHolder {
    final SearchResultAdapter parent;
    public TextView didView;

    public SearchResultViewHolder(SearchResultAdapter parent) {
        this.parent = parent;
    }
}
