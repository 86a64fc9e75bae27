/*
 * Binds one cell of a two-column short-video waterfall: title, author, cover and build date from a
 * VideoBean unpacked out of a ColumnContentBean. The click listener is installed once in the
 * constructor and reads the context, list, position and column id that each bind stores in fields,
 * so a tap acts on the most recent bind. On a tap, only items of type 5 open the slide player,
 * which receives the video-only list and the item's index within it. Any tapped item is marked
 * read.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 短视频双列瀑布流
 */
public class ShortVideoStaggerHolder extends RecyclerView.ViewHolder {
    private TextView videoDate = itemView.findViewById(R.id.tv_video_date);
    private TextView videoName = itemView.findViewById(R.id.video_name_tv);
    private TextView videoAuthor = itemView.findViewById(R.id.tv_video_author);
    private ImageView videoCover = itemView.findViewById(R.id.cover_iv);
    /**
     * These fields are written by bindShortVideoData and read by the constructor's listener; they
     * are null or zero until the first bind.
     */
    private Context context;
    private int position;
    private List<ColumnContentBean> columnContentBeanList;

    private String columnId;

    public ShortVideoStaggerHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.col_content_shortvideo_doublerow_item, parent, false));

        //为每个item view设置点击事件
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a tap before any bind or with a position past the end of the
                // list.
                if (columnContentBeanList != null && columnContentBeanList.size() > position) {
                    //排除导览贴图
                    List<ColumnContentBean> videoContentBeanList = getVideoContentList(columnContentBeanList);
                    // Maps the adapter position to an index in the video-only list by counting the
                    // video items that sit before position. Only a video item opens the player.
                    if (5 == columnContentBeanList.get(position).getType()) {
                        // Example: with item types 5, 3, 5, 5 and position 2, the sublist covers
                        // indexes 0 and 1 and holds one video. So pos is 1, which is where item 2
                        // sits in the three-item video list.
                        int pos = getVideoContentList(columnContentBeanList.subList(0, position)).size();
                        GotoActivityHelper.gotoVideoSlidePlayActivity(context, videoContentBeanList, pos, columnId);
                    }
                    // Read status is set for the tapped item whatever its type.
                    ClickHistoryHelper.setReadStatus(context, columnContentBeanList.get(position), videoName);
                }
            }
        });
    }
    /**
     * Builds a new list holding, in order, the items whose type is 5. The input is only read, so a
     * subList view can be passed in.
     */
    private List<ColumnContentBean> getVideoContentList(List<ColumnContentBean> list){
        List<ColumnContentBean> videoContentBeanList = new CopyOnWriteArrayList<>();
        for (ColumnContentBean bean : list){
            if (5 == bean.getType()){//根据类型区分，排除导览
                videoContentBeanList.add(bean);
            }
        }
        return videoContentBeanList;
    }

    /**
     * 绑定数据
     *
     * @param columnContentBeanList
     * @param position
     */
    public void bindShortVideoData(Context context, List<ColumnContentBean> columnContentBeanList, int position, boolean isSlide, String columnId) {
        this.context = context;
        this.columnId = columnId;
        this.position = position;
        this.columnContentBeanList = columnContentBeanList;

        ColumnContentBean columnContentBean = columnContentBeanList.get(position);
        VideoBean videoBean = columnContentBean.getContentBean(VideoBean.class);
        videoName.setText(videoBean.getName());
        // Falls back to the channel name when the author is null or empty.
        String author = TextUtils.isEmpty(videoBean.getAuthor()) ? videoBean.getChannelName() : videoBean.getAuthor();
        videoAuthor.setText(author);
        // The cover URL is resized to the grid dimension in pixels and loaded together with
        // isSlide.
        ImageProcessHelper.loadMiddleCover(videoCover, ImageProcessHelper.getResizedWidthImgUrl(videoBean.getStills(), context.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens)), isSlide);
        String buildTime = DateUtil.getComDateTimeStr(videoBean.getBuildTime());
        if (TextUtils.isEmpty(buildTime)) {
            // INVISIBLE rather than GONE keeps the date's space in the cell when DateUtil yields
            // no text.
            videoDate.setVisibility(View.INVISIBLE);
        }else {
            videoDate.setText(buildTime);
            videoDate.setVisibility(View.VISIBLE);
        }

        ClickHistoryHelper.checkReadStatus(context, columnContentBean, videoName);
    }
}
