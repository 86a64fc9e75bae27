/*
 * Callbacks for a tapped menu item and for a tap on the comment input hint.
 */
package com.galnefen.topic.actionbar;

public interface MenuItemClickListener {
    void onItemClick(TopicActionMenuItem item);
    void onInputClick();
}
