package com.elnenix.yangfan.component;

import android.content.Context;

/**
 * The app's name for the topic library's grid manager, whose layout survives the index exception
 * RecyclerView throws when adapter data and change notifications disagree.
 */
public class WrapContentGridLayoutManager extends com.galnefen.topic.component.WrapContentGridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
