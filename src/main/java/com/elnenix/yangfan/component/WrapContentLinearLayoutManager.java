package com.elnenix.yangfan.component;

import android.content.Context;

/**
 * The app's name for the topic library's linear manager, whose layout survives the index
 * exception RecyclerView throws when adapter data and change notifications disagree.
 */
public class WrapContentLinearLayoutManager extends com.galnefen.topic.component.WrapContentLinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
