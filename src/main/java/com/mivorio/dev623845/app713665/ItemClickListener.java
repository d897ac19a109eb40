package com.mivorio.dev623845.app713665;

/**
 * Told of a tap on a list entry, by its adapter position.
 */
public interface ItemClickListener {
    /**
     * The position is RecyclerView.NO_POSITION while the adapter is changing.
     */
    void onItemClick(int position);
}
