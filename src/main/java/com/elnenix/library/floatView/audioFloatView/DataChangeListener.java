/*
 * Callback that gets a replacement list through onDataUpdate; the list is raw-typed.
 */
package com.elnenix.library.floatView.audioFloatView;

import java.util.List;

public interface DataChangeListener {
    void onDataUpdate(List articleList);
}
