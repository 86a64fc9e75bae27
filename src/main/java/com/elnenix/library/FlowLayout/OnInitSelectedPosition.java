package com.elnenix.library.FlowLayout;

/**
 * An adapter of a {@link FlowTagLayout} that implements this tells which tags start selected.
 */
public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
