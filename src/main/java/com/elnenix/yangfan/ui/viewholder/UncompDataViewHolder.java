/*
 * Shows a placeholder for list items whose data type cannot be shown. The placeholder view is
 * created on the first bind with a fixed title and then reused. On later binds it is refreshed and
 * attached to the container again.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.module.UncompatibleDataView;

public class UncompDataViewHolder extends RecyclerView.ViewHolder {

     public LinearLayout rootll        = null;
     private UncompatibleDataView uncompatibleDataView = null;

    public UncompDataViewHolder(View itemView) {
        super(itemView);
        rootll = itemView.findViewById(R.id.module_container);
    }

    public void bindViewHolder(Context context) {
        bindViewHolder(context, false);
    }

    public void bindViewHolder(Context context, boolean isTabMode) {
        // isTabMode only takes effect on the first bind; later calls reuse the existing view and
        // ignore it.
        if (uncompatibleDataView == null) {
            uncompatibleDataView = new UncompatibleDataView(context, isTabMode);
            String text = "无法识别的数据类型";
            uncompatibleDataView.setTitle(text);
        } else {
            uncompatibleDataView.updateView();
        }
        // Clearing the container detaches the placeholder left from an earlier bind, since Android
        // throws when adding a view that still has a parent.
        rootll.removeAllViews();
        rootll.addView(uncompatibleDataView);
    }
}
