/*
 * Base adapter exposing a public scrolling flag for subclasses.
 */
package com.elnenix.library.base;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public boolean isScrolling = false;

}
