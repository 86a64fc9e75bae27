package com.elnenix.library.FlowLayout;

import java.util.List;

/**
 * Told the selected positions, in ascending order, each time a tag tap changes the selection.
 */
public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
