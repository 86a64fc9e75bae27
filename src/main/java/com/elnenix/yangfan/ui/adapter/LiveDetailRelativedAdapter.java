/*
 * Shows a flat list of related programs, one row each, with a status badge, view count, name,
 * start time and cover image. Tapping a row opens the detail screen for that program through
 * GotoActivityHelper. Rows are only appended by addData and emptied by clearData, and each change
 * triggers a full refresh.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.ProgramBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveDetailRelativedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;


    private List<ProgramBean> contentBeanList = new CopyOnWriteArrayList<ProgramBean>();

    public LiveDetailRelativedAdapter(Context context) {
        mContext = context;
    }


    /**
     * Appends rather than replaces. Null or empty input is ignored without any refresh.
     */
    public void addData(List<ProgramBean> contentsList) {
        if (contentsList != null && contentsList.size() > 0) {
            contentBeanList.addAll(contentsList);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes all rows and refreshes the list on screen.
     */
    public void clearData() {
        contentBeanList.clear();
        notifyDataSetChanged();
    }

    private void bindChannelLiveViewHolder(LiveDetailRelativedViewHolder viewHolder, int position) {

        final ProgramBean programBean = contentBeanList.get(position);


        // Statuses 1, 2 and 3 each pick a badge. Any other value leaves the icon's visibility and
        // image as the recycled row last had them.
        if (programBean.getStatus() == 1) {
            //即将直播
            viewHolder.programStatusIconIv.setVisibility(View.VISIBLE);
            viewHolder.programStatusIconIv.setImageResource(R.drawable.preview_icon);
        } else if (programBean.getStatus() == 2) {//正在直播
            viewHolder.programStatusIconIv.setVisibility(View.VISIBLE);
            viewHolder.programStatusIconIv.setImageResource(R.drawable.livebtn);
        } else if (programBean.getStatus() == 3) {//回播
            viewHolder.programStatusIconIv.setVisibility(View.VISIBLE);
            viewHolder.programStatusIconIv.setImageResource(R.drawable.reviewbtn);
        }
        // A count of zero is still shown; only negative counts hide the label.
        if (0 <= programBean.getViewCount()) {
            viewHolder.viewCount.setVisibility(View.VISIBLE);
            viewHolder.viewCount.setText(StringHelper.getUIFormatCount(programBean.getViewCount()) + "看过");
        } else {
            viewHolder.viewCount.setVisibility(View.GONE);
        }
        viewHolder.programName.setText(programBean.getProgramName());
        viewHolder.timeTxt.setText(DateUtil.getComDateTimeStr(programBean.getStartTime()));
        // Cover size comes from dimension resources and is read again on every bind.
        int cardWidth = mContext.getResources().getDimensionPixelSize(R.dimen.history_tv_icon_width);
        int cardHeight = mContext.getResources().getDimensionPixelSize(R.dimen.history_tv_icon_height);
        ImageProcessHelper.loadMiddleCover(viewHolder.programLogo, programBean.getStills(), cardWidth, cardHeight);
        viewHolder.channelLiveLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the program's id together with its getHsvsFlag and getChannelType values,
                // as they are, to choose the detail screen.
                GotoActivityHelper.gotoDetailAcitivityByLiveOrientation(v.getContext(), programBean.getId(), programBean.getHsvsFlag(), programBean.getChannelType());
            }
        });

    }


    private View inflate(ViewGroup parent, int layoutRes) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself while still
        // using the parent's layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflate(parent, R.layout.livedetail_relatived_layout);
        return new LiveDetailRelativedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveDetailRelativedViewHolder viewHolder = (LiveDetailRelativedViewHolder) holder;
        bindChannelLiveViewHolder(viewHolder, position);

    }

    @Override
    public int getItemCount() {
        return contentBeanList.size();
    }

    private static class LiveDetailRelativedViewHolder extends RecyclerView.ViewHolder {
        ImageView programLogo;
        ImageView programStatusIconIv;//节目直播状态 回播、直播、预告
        TextView programName;
        TextView timeTxt;
        TextView viewCount;
        View channelLiveLL;

        LiveDetailRelativedViewHolder(View itemView) {
            super(itemView);
            channelLiveLL = itemView.findViewById(R.id.channel_live_bg_ll);
            programLogo = (ImageView) itemView.findViewById(R.id.program_logo);
            programStatusIconIv = (ImageView) itemView.findViewById(R.id.program_status_icon);
            programName = (TextView) itemView.findViewById(R.id.channel_name);
            timeTxt = (TextView) itemView.findViewById(R.id.program_time);
            viewCount = (TextView) itemView.findViewById(R.id.channel_view_count);
        }
    }
}
