/*
 * Shows a user's saved collection items in a RecyclerView, picking a row layout from each item's
 * numeric type and, for some types, from fields of its parsed content. getItemViewType maps every
 * MyCollectionBean to a view-type code, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches on the holder class to one bind method per layout. Several layouts
 * are shared: information items (type 2), article items (type 5), atlas items (type 6) and type 7
 * items all use the three info holders, so each info bind method branches again on the bean type.
 * A selection mode, toggled with setShowCheck, shows a check icon per row and records picked items
 * in selectMap. All clicks go through clickItem, which either toggles selection or reports a
 * normal click to the registered listener.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.StringHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ArticleBean;
import com.elnenix.yangfan.http.bean.AtlasBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.InformationBean;
import com.elnenix.yangfan.http.bean.MyCollectionBean;
import com.elnenix.yangfan.http.bean.NewsBannerBean;
import com.elnenix.yangfan.http.bean.NewsImageBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.viewholder.AudioViewHolder;
import com.elnenix.yangfan.ui.viewholder.RcmdAlbumViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes start at 201, so they stay apart from the raw collection types 1, 3, 4 and 8
     * that getInfoItemViewType returns unchanged.
     */
    private static final int ITEM_VIEW_TYPE_INFO_SINGLE_IMG = 201;

    private static final int ITEM_VIEW_TYPE_INFO_THREE_IMG = 202;

    private static final int ITEM_VIEW_TYPE_INFO_BIG_IMG = 203;

    /**
     * Article layouts get their own codes but reuse the same three info holder classes as the
     * information layouts in onCreateViewHolder.
     */
    public static final int ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG = 204;
    public static final int ITEM_VIEW_TYPE_ARTICLE_BIG_IMG = 205;
    public static final int ITEM_VIEW_TYPE_ARTICLE_THREE_IMG = 206;

    public static final int ITEM_VIEW_TYPE_ATLAS = 207;

    /**
     * Supplied by setData and stored by reference; it stays null until then, and getItemCount
     * reports 0 while it is null.
     */
    private List<MyCollectionBean> collectBeanList = null;

    /**
     * Row content width in pixels, computed once in the constructor; every bind method applies it
     * to the row's content view through setContentWidth.
     */
    private int itemOriWidth = 0;

    /**
     * When true, every row shows its check icon and taps toggle selection instead of opening the
     * item.
     */
    private boolean isShowCheck = false;

    /**
     * Selected items keyed by MyCollectionBean id, so two beans with the same id count as one
     * selection.
     */
    private Map<String, MyCollectionBean> selectMap = new HashMap<>();

    /**
     * Receives both click kinds from clickItem, which calls it without a null check, so it must be
     * set through setmListener before any row can be tapped.
     */
    private MyItemClickListener mListener;

    /**
     * Used when calling showFormatChannelNameForInfor in the info bind methods;
     * bindAlbumViewHolder declares a local context that hides it.
     */
    private Context context = null;

    /**
     * Width example: a 1080 px screen with a 24 px padding dimension gives 1080 - 24 * 2 = 1032
     * px. Clearing the static deviceSize makes the next getDeviceSize call measure the screen
     * again.
     */
    public MyCollectionAdapter(Context con) {
        itemOriWidth = CommonUtil.getDeviceSize(AppApplication.getApp()).x -
                AppApplication.getApp().getResources().getDimensionPixelSize(R.dimen.col_content_info_padding_lr) * 2;
        deviceSize = null;
        this.context = con;
    }

    /**
     * Any change of mode clears the current selection and rebinds every row, so check icons appear
     * or vanish at once.
     */
    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
        selectMap.clear();
        notifyDataSetChanged();
    }


    /**
     * Static, so the cached screen size is shared by all instances of the adapter; the constructor
     * resets it to null.
     */
    private static Point deviceSize;

    /**
     * Measures the screen on the first call after a reset and returns that same Point on later
     * calls.
     */
    private static Point getDeviceSize(Context context) {
        if (deviceSize == null) {
            deviceSize = CommonUtil.getDeviceSize(context);
        }

        return deviceSize;
    }

    /**
     * Rebinds everything, which also refreshes the positions captured by the click listeners of
     * the previous binding.
     */
    public void setData(List<MyCollectionBean> collectBeanList) {
        this.collectBeanList = collectBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Throws if setData has not been called, since RecyclerView only asks for view types when
        // getItemCount is above 0.
        return getInfoItemViewType(collectBeanList.get(position));
    }

    /**
     * A null bean gives -1, which no case in onCreateViewHolder matches, so it falls to the error
     * layout. Types 5 and 2 are decided from their content; type 7 always maps to the single-image
     * info code and type 6 to the atlas code; any other type is returned as is, so 1, 3, 4 and 8
     * choose their own holders and unknown values reach the error layout.
     */
    private int getInfoItemViewType(MyCollectionBean mybCollectBean) {
        if (mybCollectBean == null) return -1;
        KLog.d("点击资讯-单图getType---" + mybCollectBean.getType());
        switch (mybCollectBean.getType()) {
            case 5:
                return getArticleItemViewType(mybCollectBean.getContent());
            case 2:
                return getInformationViewType(mybCollectBean.getContentBean(InformationBean.class));
            case 7:
                return ITEM_VIEW_TYPE_INFO_SINGLE_IMG;
            case 6:
                return ITEM_VIEW_TYPE_ATLAS;
        }

        return mybCollectBean.getType();
    }

    /**
     * Checks run in order and the first match wins. Example: modelId 1 with two spacePics returns
     * the three-image code even if bigImage is set; modelId 1 with one spacePic, no bigImage and
     * no banners returns the single-image code; modelId 9 returns the big-image code whatever its
     * images are.
     */
    private int getInformationViewType(InformationBean inforBean) {
        if (inforBean == null) return -1;

        List<NewsImageBean> spacePics = inforBean.getSpacePics();
        List<NewsBannerBean> banners = inforBean.getBanners();
        if (inforBean.getModelId() == 2
                || (spacePics != null && spacePics.size() > 1)
                ) {
            return ITEM_VIEW_TYPE_INFO_THREE_IMG;
        } else if (7 == inforBean.getModelId()
                || 10 == inforBean.getModelId()
                || 11 == inforBean.getModelId()
                || 8 == inforBean.getModelId()
                || 9 == inforBean.getModelId()
                ) {
            return ITEM_VIEW_TYPE_INFO_BIG_IMG;
        } else if (!TextUtils.isEmpty(inforBean.getBigImage())) {
            return ITEM_VIEW_TYPE_INFO_BIG_IMG;
        } else if (12 == inforBean.getModelId()
                || (banners != null && banners.size() > 0)) {
            return ITEM_VIEW_TYPE_INFO_BIG_IMG;
        } else {
            return ITEM_VIEW_TYPE_INFO_SINGLE_IMG;
        }
    }

    /**
     * The content object is turned into a string and parsed as JSON into an ArticleBean. A parse
     * error is only logged, leaving bean null, so the method returns -1 and the row gets the error
     * layout. coverType 2 selects the big-image layout, 3 the three-image layout, and any other
     * value the single-image layout.
     */
    private static int getArticleItemViewType(Object articleBean) {
        if (articleBean == null) return -1;
        ArticleBean bean = null;
        try {
            bean = JSON.parseObject(articleBean.toString(), ArticleBean.class);
        } catch (JSONException e) {
            KLog.d("json exception");
        }
        int coverType;
        if (bean == null) return -1;

        coverType = bean.getCoverType();

        KLog.d("点击资讯-coverType---" + coverType);
        if (coverType == 2) {
            return ITEM_VIEW_TYPE_ARTICLE_BIG_IMG;
        } else if (coverType == 3) {
            return ITEM_VIEW_TYPE_ARTICLE_THREE_IMG;
        } else {
            return ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG;
        }
    }

    /**
     * Inflated with attachToRoot false because RecyclerView attaches item views itself. View types
     * with no case, including -1, use the error layout, which onBindViewHolder never fills.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 1:
                viewHolder = new ProgrameHolder(inflate(parent, R.layout.item_collect_program));
                break;
            case 3:
                viewHolder = new VideoHolder(inflate(parent, R.layout.item_collect_video));
                break;
            case 4:
                viewHolder = new SubjectViewHolder(inflate(parent, R.layout.my_collection_subject_item));
                break;
            case 7:
                viewHolder = new AudioViewHolder(inflate(parent, R.layout.col_content_audio_item));
                break;
            case 8:
                viewHolder = new AlbumViewHolder(inflate(parent, R.layout.my_collection_album_item));
                break;
            // Information items and article items with the same image count share one holder class
            // and one layout here.
            case ITEM_VIEW_TYPE_INFO_SINGLE_IMG:
                //咨讯
                viewHolder = new InfoSingleImgViewHolder(inflate(parent, R.layout.collection_info_item_single_img));
                break;
            case ITEM_VIEW_TYPE_INFO_BIG_IMG:
                //咨讯
                viewHolder = new InfoBigImgViewHolder(inflate(parent, R.layout.collection_info_item_big_img));
                break;
            case ITEM_VIEW_TYPE_INFO_THREE_IMG:
                //咨讯
                viewHolder = new InfoThreeImgViewHolder(inflate(parent, R.layout.collection_info_item_three_img));
                break;
            case ITEM_VIEW_TYPE_ARTICLE_SINGLE_IMG:
                //资讯-单图
                viewHolder = new InfoSingleImgViewHolder(inflate(parent, R.layout.collection_info_item_single_img));
                break;
            case ITEM_VIEW_TYPE_ARTICLE_BIG_IMG:
                //资讯-大图
                viewHolder = new InfoBigImgViewHolder(inflate(parent, R.layout.collection_info_item_big_img));
                break;
            case ITEM_VIEW_TYPE_ARTICLE_THREE_IMG:
                viewHolder = new InfoThreeImgViewHolder(inflate(parent, R.layout.collection_info_item_three_img));
                break;
            // Atlas items reuse the three-image layout; bindInfoThreeImgViewHolder reads their
            // images from AtlasBean.
            case ITEM_VIEW_TYPE_ATLAS:
                viewHolder = new InfoThreeImgViewHolder(inflate(parent, R.layout.collection_info_item_three_img));
                break;
            default:
                //出错情况
                viewHolder = new ErrorHolder(inflate(parent, R.layout.item_collect_error));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgrameHolder) {
            bindProgrameView((ProgrameHolder) holder, position);
        } else if (holder instanceof InfoSingleImgViewHolder) {
            bindInfoSingleImgViewHolder((InfoSingleImgViewHolder) holder, position);
        } else if (holder instanceof InfoThreeImgViewHolder) {
            bindInfoThreeImgViewHolder((InfoThreeImgViewHolder) holder, position);
        } else if (holder instanceof InfoBigImgViewHolder) {
            bindInfoBigImgViewHolder((InfoBigImgViewHolder) holder, position);
        } else if (holder instanceof VideoHolder) {
            bindVideoViewHolder((VideoHolder) holder, position);
        } else if (holder instanceof SubjectViewHolder) {
            bindSubjectViewHolder((SubjectViewHolder) holder, position);
        } else if (holder instanceof AlbumViewHolder) {
            bindAlbumViewHolder((AlbumViewHolder) holder, position);
        }
    }

    /**
     * Mutates the existing layout params and sets them back so the view requests a new layout with
     * the width.
     */
    private void setContentWidth(View contentV) {
        ViewGroup.LayoutParams lvParams = contentV.getLayoutParams();
        lvParams.width = itemOriWidth;
        contentV.setLayoutParams(lvParams);
    }

    /**
     * Reads content as SubjectDataBean.DetailBean and uses it with no null check.
     */
    private void bindSubjectViewHolder(final SubjectViewHolder holder, final int position) {
        setContentWidth(holder.contentLL);

        MyCollectionBean myCollectionBean = collectBeanList.get(position);
        SubjectDataBean.DetailBean contentBean =
                myCollectionBean.getContentBean(SubjectDataBean.DetailBean.class);

        upDateCheckView(holder.imgSelect, myCollectionBean.getId());

        setTextViewTxt(holder.subjectNameTv, contentBean.getSpecialName());
        // The channel layout's tag holds the channel id, or an empty string when there is none, so
        // the tag never keeps a recycled row's id.
        if (TextUtils.isEmpty(contentBean.getChannelId())) {
            //没有频道名称不显示频道名称
            holder.channelNameTv.setVisibility(View.GONE);
            holder.channelRl.setTag("");
        } else {
            holder.channelNameTv.setVisibility(View.VISIBLE);
            holder.channelNameTv.setText(contentBean.getChannelName());
            holder.channelRl.setTag(contentBean.getChannelId());
        }
        holder.channelTimeTv.setText(DateUtil.getComDateTimeStr(contentBean.getCreateDate()));

        // Negative view counts hide the counter; zero and above are formatted by StringHelper and
        // suffixed with 看过.
        if (contentBean.getTotalViewCount() >= 0) {
            holder.viewCntTv.setVisibility(View.VISIBLE);
            holder.viewCntTv.setText(StringHelper.getUIFormatCount(contentBean.getTotalViewCount()) + "看过");
        } else {
            holder.viewCntTv.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams lp = holder.coverRl.getLayoutParams();

        // Cover example: a 1080 px screen with a 30 px padding dimension gives width 1020 and
        // height 1020 * 2 / 5 = 408, a 5:2 box.
        lp.width = getDeviceSize(AppApplication.getApp()).x -
                AppApplication.getApp().getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        lp.height = lp.width * 2 / 5;
        holder.coverRl.setLayoutParams(lp);

        if (TextUtils.isEmpty(contentBean.getSpecialCover())) {
            holder.coverRl.setVisibility(View.GONE);
        } else {
            holder.coverRl.setVisibility(View.VISIBLE);
            String url4Show = contentBean.getSpecialCover();
            // The image URL is resized to the box width before loading so the downloaded picture
            // matches the shown size.
            url4Show = ImageProcessHelper.getResizedWidthImgUrl(url4Show, lp.width);
            ImageProcessHelper.loadLargeCover(holder.coverIv, url4Show, lp.width, lp.height);
        }
        // The listener captures this binding's position; a later rebind replaces it.
        holder.lvMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(position);
            }
        });
    }

    /**
     * Reads content as AlbumBean. When it is null, only the channel tag is reset to an empty
     * string; every other view and listener keeps whatever an earlier binding of this holder set.
     */
    private void bindAlbumViewHolder(final AlbumViewHolder holder, final int position) {
        Context context = AppApplication.getApp();

        setContentWidth(holder.contentLL);

        MyCollectionBean myCollectionBean = collectBeanList.get(position);
        AlbumBean albumBean = myCollectionBean.getContentBean(AlbumBean.class);
        // 如果albumbean 为null 进行判断
        if (albumBean != null) {
            String cover = albumBean.getAlbumCover();
            String channelName = albumBean.getChannelName();
            String viewCount = "";

            String albumName = albumBean.getAlbumName();
            // The album's content count is placed into a format string resource and shown in
            // albumDateTv.
            String albumCount = String.format(context.getString(R.string.album_content_count_format), albumBean.getContentCnt());
            String dateFmtStr = DateUtil.getComDateTimeStr(albumBean.getDisplayTime());

            boolean audioAlbum = albumBean.isAudioAlbum();

            boolean charge = albumBean.isCharge();

            // INVISIBLE rather than GONE keeps the channel name's space in the layout when the
            // album has no channel id.
            if (TextUtils.isEmpty(albumBean.getChannelId())) {
                //没有频道名称不显示频道名称
                holder.channelNameTv.setVisibility(View.INVISIBLE);
            } else {
                holder.channelNameTv.setVisibility(View.VISIBLE);
            }

            // 播放量小于0，不显示播放量
            if (0 <= albumBean.getTotalViewCount()) {
                viewCount = StringHelper.getUIFormatCount(albumBean.getTotalViewCount()) + "看过";
            }
            holder.albumDateTv.setVisibility(View.VISIBLE);
            holder.albumDateTv.setText(albumCount);
            holder.channelRl.setTag(albumBean.getChannelId());

            upDateCheckView(holder.imgSelect, myCollectionBean.getId());

            ColumnContentListAdapter.setTextViewTxt(holder.albumNameTv, albumName);
            //播放量为空则不显示
            if (TextUtils.isEmpty(viewCount)) {
                holder.viewCntTv.setVisibility(View.GONE);
            } else {
                holder.viewCntTv.setVisibility(View.VISIBLE);
                holder.viewCntTv.setText(viewCount);
            }

            ViewGroup.LayoutParams lp = holder.coverRl.getLayoutParams();
            // Unlike the other binds, this measures the screen through CommonUtil directly instead
            // of the static cache. Height is width * 0.5625, a 16:9 box: 1020 px wide gives (int)
            // 573.75 = 573 px.
            lp.width = CommonUtil.getDeviceSize(context).x - AppApplication.getApp().getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
            lp.height = (int) (lp.width * 0.5625f);
            holder.coverRl.setLayoutParams(lp);

            String url4Show = ImageProcessHelper.getResizedWidthImgUrl(cover, lp.width);
            ImageProcessHelper.loadLargeCover(holder.coverIv, url4Show, lp.width, lp.height, false);
            RcmdAlbumViewHolder.showChannelNameFormatString(context, holder.channelNameTv, charge, channelName);
            // Both branches show the date and count; they differ only in whether tagIv is shown
            // and which icon audioIv gets.
            if (audioAlbum) {
                holder.tagIv.setVisibility(View.VISIBLE);
                holder.audioIv.setVisibility(View.VISIBLE);
                holder.channelTimeTv.setVisibility(View.VISIBLE);
                holder.channelTimeTv.setText(dateFmtStr);
                holder.albumDateTv.setVisibility(View.VISIBLE);
                holder.audioIv.setImageResource(R.drawable.list_audioalbum_icon);
            } else {
                holder.tagIv.setVisibility(View.GONE);
                holder.audioIv.setVisibility(View.VISIBLE);
                holder.channelTimeTv.setVisibility(View.VISIBLE);
                holder.channelTimeTv.setText(dateFmtStr);
                holder.albumDateTv.setVisibility(View.VISIBLE);
                holder.audioIv.setImageResource(R.drawable.list_videoalbum_icon);
            }


            // Reads the channel id back from the view tag at click time; a null or empty tag makes
            // the click do nothing.
            holder.channelRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    KLog.d("点击频道，跳转到频道主页");
                    Object tag = v.getTag();
                    if (tag == null) return;
                    String channelId = (String) tag;
                    if (!TextUtils.isEmpty(channelId)) {
                        GotoActivityHelper.gotoChannelDetailAcitivity(v.getContext(), channelId);
                    }
                }

            });
            holder.lvMainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickItem(position);
                }
            });
        } else {
            // 设置空字符串
            holder.channelRl.setTag("");
        }
    }

    /**
     * Reads content as VideoBean with no null check. The duration comes from formatSec2HHMMSS on
     * the video length, and the date from the build time.
     */
    private void bindVideoViewHolder(final VideoHolder holder, final int position) {
        AppApplication context = AppApplication.getApp();
        setContentWidth(holder.contentLL);
        MyCollectionBean myCollectionBean = collectBeanList.get(position);
        VideoBean videoBean = myCollectionBean.getContentBean(VideoBean.class);

        upDateCheckView(holder.imgSelect, myCollectionBean.getId());

        holder.tvName.setText(videoBean.getName());

        RcmdAlbumViewHolder.showChannelNameFormatString(context, holder.tvChanneldName, videoBean.isCharge(), videoBean.getChannelName());

        holder.tvTime.setText(DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false));

        holder.tvPlayTime.setText(DateUtil.getComDateTimeStr(videoBean.getBuildTime()));

        String url4Show = videoBean.getStills();//截图
        Point size = getDeviceSize(holder.tvIcon.getContext());
        // Thumbnails are requested at one third of screen width: 1080 px gives 360 px.
        int w = size.x / 3;
        url4Show = ImageProcessHelper.getResizedWidthImgUrl(url4Show, w);


        ImageProcessHelper.loadMiddleCover(holder.tvIcon, url4Show);

        holder.lvMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(position);
            }
        });
    }

    /**
     * Serves type 2 information, type 5 article and type 7 audio beans. showType 0 is used for the
     * first two and 1 for audio; it decides how the source and time are shown and whether the tag
     * icons appear. Any other type leaves every text and the image URL empty.
     */
    private void bindInfoSingleImgViewHolder(final InfoSingleImgViewHolder holder, final int position) {
        setContentWidth(holder.contentLL);
        MyCollectionBean myCollectionBean = collectBeanList.get(position);
        int showType = 0;

        String title = "";
        String resource = "";
        String tpicUrl = "";
        String timeStr = "";
        boolean createSelf = false, isCharge = false;
        if (myCollectionBean.getType() == 2) {
            //八爪鱼样式
            InformationBean informationBean = myCollectionBean.getContentBean(InformationBean.class);
            title = informationBean.getTitle();
            resource = informationBean.getSource();
            // Information items carry a millisecond sort time, so it is first formatted to a
            // yyyyMMddHHmmss string and then passed to getComDateTimeStr like the other types'
            // time strings.
            timeStr = DateUtil.formatMs2String(informationBean.getSortTime(), "yyyyMMddHHmmss");
            timeStr = DateUtil.getComDateTimeStr(timeStr);
            List<NewsImageBean> imgs = informationBean.getSpacePics();
            tpicUrl = informationBean.getThumb();
            // The first space picture, when present, replaces the thumb as the row image.
            if (imgs != null && imgs.size() > 0) {
                tpicUrl = imgs.get(0).getImage();
            }
            showType = 0;

        } else if (myCollectionBean.getType() == 5) {
            ArticleBean articleBean = myCollectionBean.getContentBean(ArticleBean.class);
            title = articleBean.getTitle();
            resource = articleBean.getChannelName();
            timeStr = articleBean.getDisplayTime();
            timeStr = DateUtil.getComDateTimeStr(timeStr);
            tpicUrl = articleBean.getThumb();
            showType = 0;
            createSelf = articleBean.isCreateBySelf();
            holder.tagIconIv.setImageResource(R.drawable.tag_infor_original_icon);
        } else if (myCollectionBean.getType() == 7) {
            AudioBean audioBean = myCollectionBean.getContentBean(AudioBean.class);
            title = audioBean.getName();
            resource = audioBean.getChannelName();
            timeStr = audioBean.getDisplayTime();
            timeStr = DateUtil.getComDateTimeStr(timeStr);
            tpicUrl = audioBean.getStills();
            isCharge = audioBean.isCharge();
            showType = 1;
            holder.tagIconIv.setImageResource(R.drawable.tag_audio_icon);
        }


        upDateCheckView(holder.imgSelect, myCollectionBean.getId());

        holder.infoTitleTv.setText(title);
        if (showType == 0) {
            RcmdAlbumViewHolder.showFormatChannelNameForInfor(context, holder.resTv, createSelf, resource);
            setTextViewTxt(holder.updateTimeTv, timeStr);
        } else {
            // Audio rows show source and time together in the resource view, joined by three
            // spaces, and clear the separate time view; with an empty source only the time is
            // shown.
            AppApplication apk = AppApplication.getApp();
            if (!TextUtils.isEmpty(resource)) {
                timeStr = resource + "   " + timeStr;
            }
            RcmdAlbumViewHolder.showChannelNameFormatString(apk, holder.resTv, isCharge, timeStr);
            setTextViewTxt(holder.updateTimeTv, "");
        }


        // The tag icon is visible only for audio rows; the icon set in the article branch stays
        // hidden.
        if (showType != 0) {
            holder.tagIconIv.setVisibility(View.VISIBLE);
        } else {
            holder.tagIconIv.setVisibility(View.GONE);
        }


        // With an image the title loses its bottom margin; without one the image block is hidden
        // and the title gets a 10 dp bottom margin, so both margins are set on every bind and
        // recycled rows never keep the wrong one.
        if (!TextUtils.isEmpty(tpicUrl)) {
            holder.img_rl.setVisibility(View.VISIBLE);
            Point size = getDeviceSize(holder.imgIv.getContext());
            int w = size.x / 3;
            String url4Show = ImageProcessHelper.getResizedWidthImgUrl(tpicUrl, w);
            ImageProcessHelper.loadMiddleImg(holder.imgIv, url4Show);
            // The cast requires the title's parent in this layout to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.infoTitleTv.getLayoutParams();
            lp.bottomMargin = 0;
            holder.infoTitleTv.setLayoutParams(lp);
            if (showType != 0) {
                holder.tagAudioIv.setVisibility(View.VISIBLE);
            } else {
                holder.tagAudioIv.setVisibility(View.GONE);
            }
        } else {
            holder.img_rl.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.infoTitleTv.getLayoutParams();
            lp.bottomMargin = CommonUtil.dp2px(AppApplication.getApp(), 10);
            holder.infoTitleTv.setLayoutParams(lp);
        }
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-单图");
                clickItem(position);
            }
        });

    }

    /**
     * Serves type 2 information and type 5 article beans; other types leave texts and image empty,
     * which hides the image and the text views.
     */
    private void bindInfoBigImgViewHolder(final InfoBigImgViewHolder holder, final int position) {
        setContentWidth(holder.contentLL);
        MyCollectionBean myCollectionBean = collectBeanList.get(position);
        String title = "";
        String resource = "";
        String tpicUrl = "";
        String timeStr = "";
        boolean createSelf = false;
        if (myCollectionBean.getType() == 2) {
            //八爪鱼样式
            InformationBean informationBean = myCollectionBean.getContentBean(InformationBean.class);
            title = informationBean.getTitle();
            resource = informationBean.getSource();
            timeStr = DateUtil.formatMs2String(informationBean.getSortTime(), "yyyyMMddHHmmss");
            timeStr = DateUtil.getComDateTimeStr(timeStr);
            int modelID = informationBean.getModelId();
            // For modelId 12, the first banner's thumb and title replace the item's own title and
            // image; with no banners the image stays empty and is hidden.
            if (modelID == 12) {
                List<NewsBannerBean> banners = informationBean.getBanners();
                if (banners != null && banners.size() > 0) {
                    KLog.d("轮播资讯，显示成大图资讯");
                    NewsBannerBean bannerData = banners.get(0);
                    tpicUrl = bannerData.getThumb();
                    title = bannerData.getTitle();
                }
            } else {
                // Other information models start from the thumb and switch to bigImage when it is
                // non-empty.
                tpicUrl = informationBean.getThumb();
                if (!TextUtils.isEmpty(informationBean.getBigImage())) {
                    tpicUrl = informationBean.getBigImage();
                }
            }


        } else if (myCollectionBean.getType() == 5) {
            ArticleBean articleBean = myCollectionBean.getContentBean(ArticleBean.class);
            title = articleBean.getTitle();
            resource = articleBean.getChannelName();
            timeStr = articleBean.getDisplayTime();
            timeStr = DateUtil.getComDateTimeStr(timeStr);
            tpicUrl = articleBean.getBigimage();
            createSelf = articleBean.isCreateBySelf();
            holder.tagIconIv.setImageResource(R.drawable.tag_infor_original_icon);
        }

        // The tag icon is hidden on every bind, so the drawable set for articles is never shown.
        holder.tagIconIv.setVisibility(View.GONE);

        upDateCheckView(holder.imgSelect, myCollectionBean.getId());

        setTextViewTxt(holder.infoTitleTv, title);
        RcmdAlbumViewHolder.showFormatChannelNameForInfor(context, holder.resTv, createSelf, resource);
        setTextViewTxt(holder.updateTimeTv, timeStr);


        if (!TextUtils.isEmpty(tpicUrl)) {
            holder.img.setVisibility(View.VISIBLE);
            Point size = getDeviceSize(holder.img.getContext());
            // Big images are requested at the full screen width.
            String url4Show = ImageProcessHelper.getResizedWidthImgUrl(tpicUrl, size.x);
            ImageProcessHelper.loadLargeImg(holder.img, url4Show);
        } else {
            holder.img.setVisibility(View.GONE);
        }

        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-大图");
                clickItem(position);
            }
        });

    }

    /**
     * Serves type 2 information, type 5 article and type 6 atlas beans. Each source list fills up
     * to three URL slots in order; slots past the list's length stay empty strings, and all three
     * are still passed to the image loader.
     */
    private void bindInfoThreeImgViewHolder(final InfoThreeImgViewHolder holder, final int position) {
        setContentWidth(holder.contentLL);
        MyCollectionBean myCollectionBean = collectBeanList.get(position);
        String title = "";
        String resource = "";
        String tpicUrl1 = "";
        String tpicUrl2 = "";
        String tpicUrl3 = "";
        String timeStr = "";
        boolean createSelf = false;
        if (myCollectionBean.getType() == 2) {
            //八爪鱼样式
            InformationBean informationBean = myCollectionBean.getContentBean(InformationBean.class);
            title = informationBean.getTitle();
            resource = informationBean.getSource();
            timeStr = DateUtil.formatMs2String(informationBean.getSortTime(), "yyyyMMddHHmmss");
            timeStr = DateUtil.getComDateTimeStr(timeStr);

            // The images list is used first; when it is null or empty the spacePics list is used
            // instead.
            List<NewsImageBean> imgs = informationBean.getImages();
            if (imgs == null || imgs.size() == 0) {
                //新URS资讯使用spacepic字段，取图片信息
                imgs = informationBean.getSpacePics();
            }
            if (imgs != null) {
                int len = imgs.size();
                if (len > 0) {
                    tpicUrl1 = imgs.get(0).getImage();
                }

                if (len > 1) {
                    tpicUrl2 = imgs.get(1).getImage();
                }

                if (len > 2) {
                    tpicUrl3 = imgs.get(2).getImage();
                }
            }


        } else if (myCollectionBean.getType() == 5) {
            ArticleBean articleBean = myCollectionBean.getContentBean(ArticleBean.class);
            title = articleBean.getTitle();
            resource = articleBean.getChannelName();
            timeStr = articleBean.getDisplayTime();
            timeStr = DateUtil.getComDateTimeStr(timeStr);

            List<NewsImageBean> imgs = articleBean.getSpacePics();
            if (imgs != null) {
                int len = imgs.size();
                if (len > 0) {
                    tpicUrl1 = imgs.get(0).getImage();
                }

                if (len > 1) {
                    tpicUrl2 = imgs.get(1).getImage();
                }

                if (len > 2) {
                    tpicUrl3 = imgs.get(2).getImage();
                }
            }
            createSelf = articleBean.isCreateBySelf();
            holder.tagIconIv.setImageResource(R.drawable.tag_infor_original_icon);
        } else if (myCollectionBean.getType() == 6) {
            AtlasBean atlasBean = myCollectionBean.getContentBean(AtlasBean.class);
            title = atlasBean.getTitle();
            resource = atlasBean.getChannelName();
            timeStr = atlasBean.getDisplayTime();
            timeStr = DateUtil.getComDateTimeStr(timeStr);

            // Atlas items read only their images list, with no spacePics fallback.
            List<NewsImageBean> imgs = atlasBean.getImages();

            if (imgs != null) {
                int len = imgs.size();
                if (len > 0) {
                    tpicUrl1 = imgs.get(0).getImage();
                }

                if (len > 1) {
                    tpicUrl2 = imgs.get(1).getImage();
                }

                if (len > 2) {
                    tpicUrl3 = imgs.get(2).getImage();
                }
            }
        }
        holder.tagIconIv.setVisibility(View.GONE);

        upDateCheckView(holder.imgSelect, myCollectionBean.getId());

        setTextViewTxt(holder.infoTitleTv, title);
        RcmdAlbumViewHolder.showFormatChannelNameForInfor(context, holder.resTv, createSelf, resource);
        setTextViewTxt(holder.updateTimeTv, timeStr);
        // Each of the three images is requested at one third of screen width.
        Point size = getDeviceSize(holder.img1Iv.getContext());
        int w = size.x / 3;
        ImageProcessHelper.loadMiddleImg(holder.img1Iv, ImageProcessHelper.getResizedWidthImgUrl(tpicUrl1, w));
        ImageProcessHelper.loadMiddleImg(holder.img2Iv, ImageProcessHelper.getResizedWidthImgUrl(tpicUrl2, w));
        ImageProcessHelper.loadMiddleImg(holder.img3Iv, ImageProcessHelper.getResizedWidthImgUrl(tpicUrl3, w));
        holder.infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-三图");
                clickItem(position);
            }
        });
    }


    /**
     * Reads content as ProgramBean with no null check. The cover uses stills when non-empty and
     * otherwise the channel logo, both resized to one third of screen width.
     */
    private void bindProgrameView(final ProgrameHolder holder, final int position) {
        setContentWidth(holder.contentLL);
        MyCollectionBean myCollectionBean = collectBeanList.get(position);
        ProgramBean programBean = myCollectionBean.getContentBean(ProgramBean.class);

        upDateCheckView(holder.imgSelect, myCollectionBean.getId());

        updateProgameStateIcon(holder.progameStateIcon, programBean.getStatus());
        holder.tvName.setText(programBean.getProgramName());
        if (!TextUtils.isEmpty(programBean.getStills())) {
            String url4Show = programBean.getStills();
            Point size = getDeviceSize(holder.tvIcon.getContext());
            int w = size.x / 3;
            url4Show = ImageProcessHelper.getResizedWidthImgUrl(url4Show, w);
            ImageProcessHelper.loadMiddleCover(holder.tvIcon, url4Show);
        } else {
            String url4Show = programBean.getChannelLogo();
            Point size = getDeviceSize(holder.tvIcon.getContext());
            int w = size.x / 3;
            url4Show = ImageProcessHelper.getResizedWidthImgUrl(url4Show, w);
            ImageProcessHelper.loadMiddleCover(holder.tvIcon, url4Show);
        }
        // Only status 3 shows a duration, computed as the seconds between start and end times,
        // both parsed as yyyyMMddHHmmss, then formatted by formatSec2HHMMSS.
        if (programBean.getStatus() != 3) {
            holder.tvTime.setVisibility(View.GONE);
        } else {
            holder.tvTime.setVisibility(View.VISIBLE);
            String diffTime = DateUtil.formatSec2HHMMSS(DateUtil.getDiffSecTime(programBean.getStartTime(), "yyyyMMddHHmmss", programBean.getEndTime(), "yyyyMMddHHmmss"), false);
            holder.tvTime.setText(diffTime);
        }
        // An empty start time shows a fixed string resource in the unstarted text color; otherwise
        // the formatted start time uses the normal color, so both branches reset the color for
        // recycled rows.
        if (TextUtils.isEmpty(programBean.getStartTime())) {
            holder.tvPlayTime.setText(AppApplication.getApp().getString(R.string.live_no_starttime));
            holder.tvPlayTime.setTextColor(AppApplication.getApp().getResources().getColor(R.color.live_unstarted_textcolor));
        } else {
            holder.tvPlayTime.setText(DateUtil.getComDateTimeStr(programBean.getStartTime()));
            holder.tvPlayTime.setTextColor(AppApplication.getApp().getResources().getColor(R.color.live_time_textcolor));
        }
        holder.tvChanneldName.setText(programBean.getChannelName());

        holder.lvMainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickItem(position);
            }
        });
    }

    /**
     * Status 3 selects reviewbtn and statuses 1 and 2 select icon_live; other statuses leave the
     * current drawable. Either way the view is hidden at the end, so the drawable is never
     * visible.
     */
    public void updateProgameStateIcon(ImageView progamIconImg, int status) {
        //直播状态图标
        int imgRes = -1;
        switch (status) {
            case 3:
                imgRes = R.drawable.reviewbtn;
                break;
            case 1:
            case 2:
                imgRes = R.drawable.icon_live;
                break;
            default:
                break;
        }


        if (imgRes != -1) {
            progamIconImg.setImageResource(imgRes);
        }

        // 状态图标始终隐藏
        progamIconImg.setVisibility(View.GONE);
    }

    /**
     * Null views are ignored; null or empty text hides the view instead of showing a blank line.
     */
    private void setTextViewTxt(TextView tv, String txt) {
        if (tv == null) return;
        if (TextUtils.isEmpty(txt)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(txt);
        }
    }

    /**
     * The icon shows the on or off drawable by looking up the item id in selectMap, and is hidden
     * outside selection mode.
     */
    private void upDateCheckView(ImageView imgSelectV, String id) {

        if (isShowCheck) {
            imgSelectV.setVisibility(View.VISIBLE);
            if (selectMap.containsKey(id)) {
                imgSelectV.setImageResource(R.drawable.ic_select_on);
            } else {
                imgSelectV.setImageResource(R.drawable.ic_select_off);
            }
        } else {
            imgSelectV.setVisibility(View.GONE);
        }
    }

    /**
     * In selection mode a tap adds the bean under its id or removes it if already present, reports
     * the new count (for example, picking a second item reports 2), then rebinds all rows to
     * refresh check icons. Outside selection mode the bean is passed to the listener's
     * normal-click callback.
     */
    private void clickItem(int position) {
        MyCollectionBean myCollectionBean = collectBeanList.get(position);
        if (isShowCheck) {
            if (selectMap.containsKey(myCollectionBean.getId())) {
                selectMap.remove(myCollectionBean.getId());
            } else {
                selectMap.put(myCollectionBean.getId(), myCollectionBean);
            }
            mListener.onItemSelectClick(selectMap.size());
            notifyDataSetChanged();
        } else {
            mListener.onItemNormalClick(myCollectionBean);
        }
    }

    @Override
    public int getItemCount() {
        return collectBeanList == null ? 0 : collectBeanList.size();
    }

    /**
     * Uses the parent's context so the inflated views get the parent's theme.
     */
    private View inflate(ViewGroup view, int layoutId) {
        return LayoutInflater.from(view.getContext()).inflate(layoutId, view, false);
    }

    /**
     * 视频 viewholder
     */
    static class VideoHolder extends RecyclerView.ViewHolder {

        /**
         * Views of the video row, looked up once by id so binding does not search the layout
         * again.
         */
        ImageView tvIcon;
        TextView tvName;
        TextView tvChanneldName;
        TextView tvTime;
        TextView tvPlayTime;
        ImageView imgSelect;
        View contentLL;

        View lvMainView;

        public VideoHolder(View view) {
            super(view);
            tvIcon = view.findViewById(R.id.tv_icon);
            tvName = view.findViewById(R.id.tv_name);
            tvChanneldName = view.findViewById(R.id.tv_channel_name);
            tvTime = view.findViewById(R.id.tv_time);
            tvPlayTime = view.findViewById(R.id.tv_play_time);
            imgSelect = view.findViewById(R.id.img_select);
            lvMainView = view.findViewById(R.id.lt_main_view);
            contentLL = view.findViewById(R.id.content_ll);
        }
    }


    /**
     * Several fields are public and some, such as channelLogoIv and clickView, are looked up but
     * not used by bindAlbumViewHolder.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        public View channelRl;
        public RelativeLayout coverRl;
        public TextView albumNameTv;
        public ImageView coverIv;
        public TextView albumDateTv;
        public ImageView channelLogoIv;
        public TextView channelNameTv;
        public TextView viewCntTv;
        public View clickView;
        public TextView channelTimeTv;
        View contentLL;
        ImageView imgSelect;
        public ImageView audioIv, tagIv;
        View lvMainView;


        AlbumViewHolder(View itemView) {
            super(itemView);
            contentLL = itemView.findViewById(R.id.content_ll);
            imgSelect = itemView.findViewById(R.id.img_select);
            lvMainView = itemView.findViewById(R.id.lt_main_view);
            channelRl = itemView.findViewById(R.id.channel_rl);
            coverRl = itemView.findViewById(R.id.cover_rl);
            albumNameTv = itemView.findViewById(R.id.album_name_tv);
            coverIv = itemView.findViewById(R.id.cover_iv);
            albumDateTv = itemView.findViewById(R.id.album_date_tv);
            channelLogoIv = itemView.findViewById(R.id.channel_logo_iv);
            channelNameTv = itemView.findViewById(R.id.channel_name_tv);
            viewCntTv = itemView.findViewById(R.id.view_cnt_tv);
            clickView = itemView.findViewById(R.id.click_view);
            channelTimeTv = itemView.findViewById(R.id.channel_time_tv);
            audioIv = itemView.findViewById(R.id.audio_iv);
            tagIv = itemView.findViewById(R.id.tag_icon);
        }
    }

    /**
     * Views of the subject row; channelRl only receives a tag in bindSubjectViewHolder and no
     * listener.
     */
    static class SubjectViewHolder extends RecyclerView.ViewHolder {
        View channelRl;
        RelativeLayout coverRl;
        TextView subjectNameTv;
        ImageView coverIv;
        TextView channelTimeTv;
        TextView channelNameTv;
        TextView viewCntTv;
        View contentLL;
        ImageView imgSelect;
        View lvMainView;

        SubjectViewHolder(View itemView) {
            super(itemView);
            channelRl = itemView.findViewById(R.id.channel_rl);
            coverRl = itemView.findViewById(R.id.cover_rl);
            subjectNameTv = itemView.findViewById(R.id.subject_name_tv);
            coverIv = itemView.findViewById(R.id.cover_iv);
            channelTimeTv = itemView.findViewById(R.id.channel_time_tv);
            channelNameTv = itemView.findViewById(R.id.channel_name_tv);
            viewCntTv = itemView.findViewById(R.id.view_cnt_tv);
            contentLL = itemView.findViewById(R.id.content_ll);
            imgSelect = itemView.findViewById(R.id.img_select);
            lvMainView = itemView.findViewById(R.id.lt_main_view);
        }
    }

    /**
     * 直播 viewholder
     */
    static class ProgrameHolder extends RecyclerView.ViewHolder {

        /**
         * progameStateIcon is kept hidden by updateProgameStateIcon on every bind.
         */
        ImageView tvIcon;
        TextView tvName;
        TextView tvChanneldName;
        TextView tvTime;
        TextView tvPlayTime;
        ImageView imgSelect;
        ImageView progameStateIcon;
        View lvMainView;
        View contentLL;

        public ProgrameHolder(View view) {
            super(view);
            tvIcon = view.findViewById(R.id.tv_icon);
            tvName = view.findViewById(R.id.tv_name);
            tvChanneldName = view.findViewById(R.id.tv_channel_name);
            tvTime = view.findViewById(R.id.tv_time);
            tvPlayTime = view.findViewById(R.id.tv_play_time);
            imgSelect = view.findViewById(R.id.img_select);
            progameStateIcon = view.findViewById(R.id.iv_programstate_icon);
            lvMainView = view.findViewById(R.id.lt_main_view);
            contentLL = view.findViewById(R.id.content_ll);
        }
    }

    /**
     * 资讯 viewholder （单图）
     */
    static class InfoSingleImgViewHolder extends RecyclerView.ViewHolder {
        /**
         * contentLL here is the lt_main_view view, so setContentWidth resizes that view; infoBg
         * takes the row clicks.
         */
        View infoBg;
        TextView infoTitleTv;
        ImageView imgIv;
        TextView resTv;
        TextView updateTimeTv;
        ImageView imgSelect;
        View contentLL;
        ImageView tagIconIv;
        ImageView tagAudioIv;
        RelativeLayout img_rl;

        public InfoSingleImgViewHolder(View view) {
            super(view);
            infoBg = view.findViewById(R.id.info_bg_ll);
            infoTitleTv = view.findViewById(R.id.info_title_tv);
            imgIv = view.findViewById(R.id.img_iv);
            resTv = view.findViewById(R.id.resource_tv);
            updateTimeTv = view.findViewById(R.id.update_time_tv);
            imgSelect = view.findViewById(R.id.img_select);
            contentLL = view.findViewById(R.id.lt_main_view);
            tagIconIv = view.findViewById(R.id.tag_icon);
            tagAudioIv = view.findViewById(R.id.tag_audio_iv);
            img_rl = view.findViewById(R.id.img_rl);
        }
    }

    /**
     * 资讯 viewholder (大图)
     */
    static class InfoBigImgViewHolder extends RecyclerView.ViewHolder {
        /**
         * Same lookup scheme as the single-image holder, with img as the one large picture.
         */
        View infoBg;
        TextView infoTitleTv;
        ImageView img;
        TextView resTv;
        TextView updateTimeTv;
        ImageView imgSelect;
        View contentLL;
        ImageView tagIconIv;

        public InfoBigImgViewHolder(View view) {
            super(view);
            infoBg = view.findViewById(R.id.info_bg_ll);
            infoTitleTv = view.findViewById(R.id.info_title_tv);
            img = view.findViewById(R.id.img_iv);
            resTv = view.findViewById(R.id.resource_tv);
            updateTimeTv = view.findViewById(R.id.update_time_tv);
            imgSelect = view.findViewById(R.id.img_select);
            contentLL = view.findViewById(R.id.lt_main_view);
            tagIconIv = view.findViewById(R.id.tag_icon);
        }
    }

    /**
     * 资讯 viewholder
     */
    static class InfoThreeImgViewHolder extends RecyclerView.ViewHolder {
        /**
         * img1Iv to img3Iv receive the first three image URLs in list order; imgsLL is looked up
         * but not used when binding.
         */
        View infoBg;
        TextView infoTitleTv;
        View imgsLL;
        ImageView img1Iv;
        ImageView img2Iv;
        ImageView img3Iv;
        TextView resTv;
        TextView updateTimeTv;
        ImageView imgSelect;
        View contentLL;
        ImageView tagIconIv;

        public InfoThreeImgViewHolder(View view) {
            super(view);
            infoBg = view.findViewById(R.id.info_bg_ll);
            infoTitleTv = view.findViewById(R.id.info_title_tv);
            imgsLL = view.findViewById(R.id.imgs_ll);
            img1Iv = view.findViewById(R.id.img1_iv);
            img2Iv = view.findViewById(R.id.img2_iv);
            img3Iv = view.findViewById(R.id.img3_iv);
            resTv = view.findViewById(R.id.resource_tv);
            updateTimeTv = view.findViewById(R.id.update_time_tv);
            imgSelect = view.findViewById(R.id.img_select);
            contentLL = view.findViewById(R.id.lt_main_view);
            tagIconIv = view.findViewById(R.id.tag_icon);
        }
    }

    /**
     * Fallback holder for unmatched view types; it holds only the inflated error layout and is
     * never bound.
     */
    static class ErrorHolder extends RecyclerView.ViewHolder {

        public ErrorHolder(View view) {
            super(view);
        }
    }

    /**
     * Returns the adapter's own list reference, so changes made through it show only after a
     * notify call.
     */
    public List<MyCollectionBean> getData() {
        return collectBeanList;
    }

    public boolean isShowCheck() {
        return isShowCheck;
    }

    /**
     * Returns the live map that the check icons read, not a copy; changes take effect on the next
     * bind.
     */
    public Map<String, MyCollectionBean> getSelectMap() {
        return selectMap;
    }

    public void setmListener(MyItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Callbacks for the two click modes handled in clickItem.
     */
    public interface MyItemClickListener {

        /**
         * Called with the tapped bean when selection mode is off.
         */
        public void onItemNormalClick(MyCollectionBean bean);

        /**
         * Called with the number of selected items after each toggle in selection mode.
         */
        void onItemSelectClick(int count);

    }
}
