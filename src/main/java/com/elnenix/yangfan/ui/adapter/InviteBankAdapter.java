/*
 * Shows a list of bank entries as a RecyclerView, one title per row, and marks the row at the
 * selected index as selected. The caller supplies the list and a callback. Tapping a row records
 * its index and hands that row's title and URL to the callback. Rows are only filled when the list
 * holds an entry at their position.
 */
package com.elnenix.yangfan.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;

import java.util.List;

public class InviteBankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private InviteBankCallback callback;
    private List<InviteBankBean> datalist;
    /**
     * Index of the highlighted row; starting at 0 means the first row shows as selected before any
     * tap.
     */
    private int selectindex = 0;
    public void setCallback(InviteBankCallback callback) {
        this.callback = callback;
    }

    public void setDatalist(List<InviteBankBean> datalist) {
        this.datalist = datalist;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(parent,R.layout.item_invitebank_layout);
        return new InviteBankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder ,final int position) {
        InviteBankViewHolder inviteBankViewHolder = (InviteBankViewHolder)holder;
        KLog.d(position);
        // A null list or a position past its end leaves the row unbound, with no text and no click
        // listener.
        if(datalist !=null && datalist.size()>position){
            final InviteBankBean bean = datalist.get(position);
            inviteBankViewHolder.tv.setText(bean.title);

            // Both branches are needed because holders are reused: without the explicit false, a
            // recycled view would keep the highlight of the row it showed earlier.
            if(selectindex == position){
                inviteBankViewHolder.tv.setSelected(true);
            }else{
                inviteBankViewHolder.tv.setSelected(false);
            }
            inviteBankViewHolder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position and bean captured at bind time are what a later tap stores and
                    // reports.
                    selectindex = position;
                    if(callback !=null){
                        callback.bankselect(bean.title,bean.formatUrl);
                    }
                }
            });
        }




    }

    @Override
    public int getItemCount() {
        return datalist == null ? 0 : datalist.size();
    }


    private View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    private class InviteBankViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        public InviteBankViewHolder(View itemView) {
            super(itemView);
            tv = (TextView)itemView.findViewById(R.id.invitebank_title);
        }
    }

    /**
     * A non-static inner class, so instances must be created through an adapter instance; the
     * one-argument constructor leaves title null.
     */
    public class InviteBankBean {
        public InviteBankBean(String formatUrl) {
            this.formatUrl = formatUrl;
        }

        public InviteBankBean(String title, String formatUrl) {
            this.title = title;
            this.formatUrl = formatUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setFormatUrl(String formatUrl) {
            this.formatUrl = formatUrl;
        }

        public String title;
        public String formatUrl;
    }

    public interface InviteBankCallback{
        void bankselect(String title ,String url);
    }
}
