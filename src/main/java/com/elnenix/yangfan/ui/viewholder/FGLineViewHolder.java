/*
 * ViewHolder on ModuleBaseViewHolder whose constructor only hands the item view to the superclass.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;

import com.elnenix.yangfan.module.UncompatibleDataView;

public class FGLineViewHolder extends ModuleBaseViewHolder {
    private UncompatibleDataView uncompatibleDataView = null;

    public FGLineViewHolder(View itemView) {
        super(itemView);
    }

}
