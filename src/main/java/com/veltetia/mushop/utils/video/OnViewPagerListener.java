package com.veltetia.mushop.utils.video;

/**
 * Page events of {@link ViewPagerLayoutManager}.
 */
public interface OnViewPagerListener {

    /**
     * The first page has been attached.
     */
    void onInitComplete();

    /**
     * The page at position has left the list; isNext is true when the list moved on to a later page.
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * The page at position has snapped into place; isBottom is true for the last page.
     */
    void onPageSelected(int position, boolean isBottom);
}
