/*
 * Shows viewing-history entries, each with a cover image, name, channel, time watched and a length
 * line, plus a selection mark for a multi-select mode. setData supplies the first list, and
 * addData appends entries converted from server records, keeping the insert notifications in step
 * with the list. Selection state lives in a map of item ids that the owner can share through
 * setSelectMap. Row taps go to MyItemClickListener with the row's position.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.http.bean.GetHistoryBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private MyItemClickListener mListener;

    /**
     * Starts null, so setData must be called before the RecyclerView asks for a count or addData
     * runs, since both read its size.
     */
    private List<HistoryBean> programBeanList = null;
    private boolean isShowCheck = false;
    private boolean isHistory = false;
    /**
     * Keyed by item id; a row whose id is present in the map shows the ticked icon.
     */
    private Map<Integer,Object> selectMap = new HashMap<>();

    public MyHistoryAdapter(Context context) {
        mContext = context;

    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public void setSelectMap(Map<Integer, Object> selectMap) {
        // Keeps the caller's map object itself, so marks the caller adds or removes show up the
        // next time rows are bound.
        this.selectMap = selectMap;
    }

    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }

    public void setmListener(MyItemClickListener mListener) {
        this.mListener = mListener;
    }

    public void setData(List<HistoryBean> list){
        // Stores the list reference itself, so addData appends into the caller's list.
        programBeanList = list;
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflate(parent, R.layout.item_history_program);
        return new SubsribeHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindSubscripView((SubsribeHolder) holder, getSubscribePosition(position));
    }

    /**
     * Returns the adapter position unchanged, so row positions and list indexes are the same.
     */
    private int getSubscribePosition(int i) {
        return i;
    }

    private void onBindSubscripView(SubsribeHolder holder, final int position){
        HistoryBean program = programBeanList.get(position);

        if(isShowCheck){
            holder.imgSelect.setVisibility(View.VISIBLE);
        }else{
            holder.imgSelect.setVisibility(View.GONE);
        }

        if(selectMap.containsKey(program.getId())){
            holder.imgSelect.setImageResource(R.drawable.ic_select_on);
        }else{
            holder.imgSelect.setImageResource(R.drawable.ic_select_off);
        }

        String programName = program.getLiveName();
        String channelName = program.getChannelName();
        String logo = program.getStills();
        String liveImg = null;

        // Falls back to the channel logo when the entry has no still image.
        if (TextUtils.isEmpty(logo)){
            liveImg = program.getChannelLogo();
        }else{
            liveImg = logo;
        }

        holder.tvName.setText(programName);
        holder.tvDescr.setText(channelName);
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.history_tv_icon_width);
        ImageProcessHelper.loadMiddleCover(holder.tvIcon, ImageProcessHelper.getResizedWidthImgUrl(liveImg, width));

        holder.tvPlayTime.setText(DateUtil.getComDateTimeStr(program.getCreateTime()));

        // history type 4: duration holds the episode count
        if(4 == program.getHistoryType()){
            // An empty count or "0" shows nothing; a count of 12 shows 共12集.
            if(TextUtils.isEmpty(program.getDuration()) || "0".equals(program.getDuration())) {
                holder.tvTime.setText("");
            }else{
                String jiShu = "共"+program.getDuration()+"集";
                holder.tvTime.setText(jiShu);
            }
        }else{
            // For other types, duration is a number of seconds, parsed with Integer.parseInt and
            // formatted by DateUtil. Without it, the span between the start and end times (both
            // read as yyyyMMddHHmmss) is formatted instead. With neither, the field is blanked so
            // a recycled row shows no old text.
            if(!TextUtils.isEmpty(program.getDuration())) {
                holder.tvTime.setText(DateUtil.formatSec2HHMMSS(Integer.parseInt(program.getDuration()),false));
            }else if(!TextUtils.isEmpty(program.getStartTime())
                && !TextUtils.isEmpty(program.getEndTime())) {

                holder.tvTime.setText(DateUtil.formatSec2HHMMSS(DateUtil.getDiffSecTime(program.getStartTime(), "yyyyMMddHHmmss", program.getEndTime(), "yyyyMMddHHmmss"),false));
            }else {
                holder.tvTime.setText("");
            }
        }

        // The position captured here is the one from bind time; mListener must be set before any
        // tap.
        holder.lvMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return programBeanList.size();
    }


    private View inflate(ViewGroup parent, int layoutId) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    private class SubsribeHolder extends RecyclerView.ViewHolder {

        ImageView tvIcon;
        TextView tvTime;
        TextView tvName;
        TextView tvDescr;
        TextView tvPlayTime;
        ImageView imgSelect;
        LinearLayout lvMainView;

        public SubsribeHolder(View root) {
            super(root);
            tvIcon = (ImageView) root.findViewById(R.id.tv_icon);
            tvName = (TextView) root.findViewById(R.id.tv_name);
            tvDescr = (TextView) root.findViewById(R.id.tv_descr);
            tvTime = (TextView) root.findViewById(R.id.tv_time);
            tvPlayTime = (TextView) root.findViewById(R.id.tv_play_time);
            imgSelect = (ImageView)root.findViewById(R.id.img_select);
            lvMainView = (LinearLayout)root.findViewById(R.id.lt_main_view);
        }
    }

    /**
     * Converts each server record into a HistoryBean and appends it, then reports one inserted
     * range starting at the old size. For example, 20 existing rows plus 5 records gives
     * notifyItemRangeInserted(20, 5). A null or empty list appends nothing and reports a range of
     * 0.
     */
    public void addData(List<GetHistoryBean> list) {
        synchronized (this){
            int startInsertPos = programBeanList.size();
            if(list != null && list.size()>0){
                for(int i=0; i<list.size(); i++){
                    HistoryBean historyBean = new HistoryBean();
                    historyBean.setLiveName(list.get(i).getName());
                    historyBean.setChannelName(list.get(i).getChannelName());
                    historyBean.setStills(list.get(i).getStills());
                    historyBean.setCreateTime(list.get(i).getCreateDate());
                    // Numbers become strings by concatenation, to match the string duration that
                    // onBindSubscripView reads.
                    historyBean.setDuration(""+list.get(i).getDuration());
                    // The content type becomes the history type, so a content type of 4 makes the
                    // duration show as an episode count.
                    historyBean.setHistoryType(list.get(i).getContentType());
                    historyBean.setProgramId(list.get(i).getContentId());
                    historyBean.setPlayDuration(""+list.get(i).getPlayDuration());
                    programBeanList.add(historyBean);
                }
            }
            notifyItemRangeInserted(startInsertPos, list == null ? 0 : list.size());
        }
    }

    public interface MyItemClickListener {
        void onItemClick(View view, int position);
    }

}
