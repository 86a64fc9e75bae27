/*
 * Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry serves: fills the
 * menu each row reveals when swiped to the left.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
