/*
 * Lists subject search results in a RecyclerView, using a single holder type inflated from
 * layoutId. setSubjectData replaces the list and addSubjectData appends to it. At bind time each
 * SearchContentBean is converted to a SearchSubjectBean, and bindRcmdSubjectData fills in the
 * title, an optional channel name, the date, the view count and a cover sized from the cached
 * screen width. The title and cover open the subject detail, while the channel area opens the
 * channel page, or the subject detail when there is no channel, using an id it carries as its view
 * tag.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.http.bean.SearchSubjectBean;

import java.util.ArrayList;
import java.util.List;

public class ChannelQuerySubjectAdapter extends RecyclerView.Adapter
{
    private List<SearchContentBean> subjectBeanList;
    /**
     * Set in onCreateViewHolder and passed to the bind method, which uses it for the cover size
     * and the click targets.
     */
    private Context context;
    private String searchKey;
    private int layoutId;
    public ChannelQuerySubjectAdapter(int layoutId,String searchKey)
    {
        subjectBeanList = new ArrayList<>();
        this.layoutId = layoutId;
        this.searchKey = searchKey;
    }
    /**
     * An empty or null key is ignored, so the previous highlight key stays in use.
     */
    public void setSearchKey(String searchKey) {
        if (!TextUtils.isEmpty(searchKey)){
            this.searchKey = searchKey;
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
    {
        context = parent.getContext(); 
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new RcmdSubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Guards against a position beyond the list; such a holder is left unbound.
        if (getItemCount() > position)
        {
            SearchContentBean contentBean = subjectBeanList.get(position);
            bindRcmdSubjectData(context, (RcmdSubjectViewHolder) holder,contentBean.getContentBean(SearchSubjectBean.class));
        }
    }

    @Override
    public int getItemCount()
    {
        return subjectBeanList.size();
    }
    public static class RcmdSubjectViewHolder extends RecyclerView.ViewHolder
    {
        View channelRl;
        RelativeLayout coverRl;
        TextView subjectNameTv, channelNameTv, channelTimeTv, viewCntTv;
        ImageView coverIv;
        View clickView;

        public RcmdSubjectViewHolder(View itemView)
        {
            super(itemView);
            channelRl = itemView.findViewById(R.id.channel_rl);
            coverRl = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
            subjectNameTv = (TextView) itemView.findViewById(R.id.subject_name_tv);
            coverIv = (ImageView) itemView.findViewById(R.id.cover_iv);
            channelTimeTv = (TextView) itemView.findViewById(R.id.channel_time_tv);
            channelNameTv = (TextView) itemView.findViewById(R.id.channel_name_tv);
            viewCntTv = (TextView) itemView.findViewById(R.id.view_cnt_tv);
            clickView = itemView.findViewById(R.id.click_view);
        }
    }
    public void bindRcmdSubjectData(final Context mContext, RcmdSubjectViewHolder viewHolder,
            final SearchSubjectBean subjectBean)
    {
        // An empty title hides the title view instead of showing blank text.
        setTextViewTxt(viewHolder.subjectNameTv, subjectBean.getTitle());
        SearchResultAdapter.setSearchTextColor(viewHolder.subjectNameTv,searchKey);
        // The channel id is stored as the tag of channelRl, or an empty string when there is none,
        // so its click listener can choose a target by reading the tag.
        if (TextUtils.isEmpty(subjectBean.getChannelId()))
        {
            viewHolder.channelNameTv.setVisibility(View.GONE);
            viewHolder.channelRl.setTag("");
        }
        else
        {
            
            viewHolder.channelNameTv.setVisibility(View.VISIBLE);
            viewHolder.channelNameTv.setText(subjectBean.getChannelName());
            viewHolder.channelRl.setTag(subjectBean.getChannelId());
        }
        viewHolder.channelTimeTv.setText(DateUtil.getSearchDateTimeStr(subjectBean.getCreateDate()));
        // A count of zero is still shown; only a negative count hides the label.
        if (subjectBean.getViewCount()>=0){
            viewHolder.viewCntTv.setVisibility(View.VISIBLE);
            viewHolder.viewCntTv.setText(StringHelper.getUIFormatCount(subjectBean.getViewCount()) + "看过");
        }else{
            viewHolder.viewCntTv.setVisibility(View.GONE);
        }
        // 封面宽度为屏幕宽度减去左右边距，高度为宽度的 2/5
        ViewGroup.LayoutParams coverLayoutParams = viewHolder.coverRl.getLayoutParams();
        // With a screen 1080 px wide and 30 px padding, width is 1080 - 60 = 1020 and height is
        // 1020 * 2 / 5 = 408, using integer division.
        coverLayoutParams.width = getDeviceSize(mContext).x
                - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        coverLayoutParams.height = coverLayoutParams.width * 2 / 5;
        viewHolder.coverRl.setLayoutParams(coverLayoutParams);
        // The size is set before this check, so the cover already has those dimensions when a
        // later bind shows it again.
        if (TextUtils.isEmpty(subjectBean.getPics()))
            {
                viewHolder.coverRl.setVisibility(View.GONE);
            }
        else
        {
            viewHolder.coverRl.setVisibility(View.VISIBLE);
            // The URL is resized to the cover width, and the same width and height are passed to
            // the loader.
            ImageProcessHelper.loadLargeCover(viewHolder.coverIv, ImageProcessHelper.getResizedWidthImgUrl(subjectBean.getPics(), coverLayoutParams.width),coverLayoutParams.width, coverLayoutParams.height);
        }

        // The title and the cover both open the subject detail for the content id.
        viewHolder.subjectNameTv.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                KLog.d("点击专题名称");

                GotoActivityHelper.gotoSubjectDetailActivity(mContext,subjectBean.getContentId());
            }
        });
        viewHolder.clickView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                KLog.d("点击专题大图");
                GotoActivityHelper.gotoSubjectDetailActivity(mContext,subjectBean.getContentId());


            }
        });
        viewHolder.channelRl.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                KLog.d("点击频道区域，跳转到频道主页或专题详情");
                // The tag was set at bind time. A null or empty tag falls back to the subject
                // detail; otherwise the channel page opens with the view's own context.
                Object channelId = v.getTag();
                if (channelId == null || TextUtils.isEmpty((String) channelId))
                { 
                    GotoActivityHelper.gotoSubjectDetailActivity(mContext,subjectBean.getContentId());
                }
                else
                {
                    GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(), (String) channelId);
                }

            }
        });
    }
    /**
     * Static, so every instance shares it; it is filled once, from the first context that asks.
     */
    private static Point deviceSize;

    private static Point getDeviceSize(Context context)
    {
        if (deviceSize == null)
        {
            deviceSize = CommonUtil.getDeviceSize(context);
        }
        return deviceSize;
    }
    /**
     * A null view is ignored; empty text hides the view, and other text shows the view with that
     * text.
     */
    private static void setTextViewTxt(TextView tv, String txt)
    {
        if (tv == null)
        {
            return;
        }
        if (TextUtils.isEmpty(txt))
        {
            tv.setVisibility(View.GONE);
        }
        else
        {
            tv.setVisibility(View.VISIBLE);
            tv.setText(txt);
        }
    }

    /**
     * Replaces the list; a null or empty list clears it and still notifies, so the view empties.
     */
    public void setSubjectData(List<SearchContentBean> list){

        subjectBeanList.clear();
        if (list == null || list.size() == 0)
        {
            notifyDataSetChanged();
            return;
        }
        KLog.i(list.size());
        subjectBeanList.addAll(list);
        
        notifyDataSetChanged();
    }
    /**
     * Appends without clearing or checking for repeated entries, then redraws the whole list.
     */
    public void addSubjectData(List<SearchContentBean> list){
        subjectBeanList.addAll(list);
        notifyDataSetChanged();
    }
}
