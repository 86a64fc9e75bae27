/*
 * Fills a recommended search-result row from a SearchContentBean. The bean's type string picks
 * which content bean to read, which supplies the title and an optional tag drawable;
 * MediaFile.getSpanString combines the two into the title text. Goods rows also show a price and
 * the first product picture, and article rows can resize the title to the given font code.
 * Clicking the row opens the detail screen for the bound bean through SearchResultAdapter.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.SearchAlbumBean;
import com.elnenix.yangfan.http.bean.SearchArticleBean;
import com.elnenix.yangfan.http.bean.SearchAtlasBean;
import com.elnenix.yangfan.http.bean.SearchAudioBean;
import com.elnenix.yangfan.http.bean.SearchChannelBean;
import com.elnenix.yangfan.http.bean.SearchContentBean;
import com.elnenix.yangfan.http.bean.SearchGoodsBean;
import com.elnenix.yangfan.http.bean.SearchInformationBean;
import com.elnenix.yangfan.http.bean.SearchLinkDetailBean;
import com.elnenix.yangfan.http.bean.SearchPostBean;
import com.elnenix.yangfan.http.bean.SearchProgramBean;
import com.elnenix.yangfan.http.bean.SearchSubjectBean;
import com.elnenix.yangfan.http.bean.SearchVideoBean;
import com.elnenix.yangfan.ui.adapter.SearchResultAdapter;

import java.util.List;

public class RecommendInforItemViewHolder extends RecyclerView.ViewHolder {

    private TextView recommendTitle;
    private TextView recommendChannelName;
    private RoundCornerImageView recommendIcon;
    private LinearLayout recommendParent;
    private SearchContentBean curBean = null;
    /**
     * The context passed to the constructor, kept apart from the parent's context used for
     * inflation; it builds the title span and starts the detail screen.
     */
    private Context context = null;
    /**
     * Read in pixels from the inflated layout before any bind changes it, so every bind can
     * restore the original size.
     */
    private float defaultTitleSize;

    public RecommendInforItemViewHolder(Context context, ViewGroup parent) {
        // Inflated against the parent without attaching, because RecyclerView adds the row itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.recommend_infor_item_view, parent, false));
        recommendTitle = (TextView) itemView.findViewById(R.id.recommend_title);
        recommendChannelName = (TextView) itemView.findViewById(R.id.recommend_channel_name);
        recommendIcon = (RoundCornerImageView) itemView.findViewById(R.id.recommend_icon);
        recommendParent = (LinearLayout) itemView.findViewById(R.id.recommend_parent);
        defaultTitleSize = recommendTitle.getTextSize();
        this.context = context;
    }

    /**
     * The bean is stored before the null check, and the click listener reads the field at click
     * time, so it always acts on the most recently bound bean. A null bean returns early and
     * leaves the views as they were, with no click listener.
     */
    public void bindData(SearchContentBean bean, String fontCode) {
        curBean = bean;
        if (curBean == null) {
            recommendParent.setOnClickListener(null);
            return;
        }
        // A switch on a String throws NullPointerException when the value is null, so a bean
        // without a type fails here. An unknown type falls to default and leaves every value
        // empty.
        String type = curBean.getType();
        String title = "";
        String channelName = "";
        String iconString = "";
        // Stays -1 for link, information, channel and article entries and for unknown types, so
        // those titles get no tag drawable.
        int typeImg = -1;
        switch (type) {
            case "link"://链接
                // In each case, a missing content bean leaves the title empty instead of failing.
                SearchLinkDetailBean detailBean = curBean.getContentBean(SearchLinkDetailBean.class);
                if (detailBean != null) {
                    title = detailBean.getTitle();
                }
                break;
            case "post"://贴文
                SearchPostBean postBean = curBean.getContentBean(SearchPostBean.class);
                if (postBean != null) {
                    title = postBean.getTitle();
                    typeImg = R.drawable.infor_tag_post_icon;
                }
                break;
            case "goods"://商品
                SearchGoodsBean goodBean = curBean.getContentBean(SearchGoodsBean.class);
                if (goodBean != null) {
                    title = goodBean.getTitle();
                    // The price goes into the channel name view with a yen sign in front; for
                    // example, a price of 99 reads as ￥99.
                    channelName = "￥" + goodBean.getPreferPrice();
                    List<String> pictureList = goodBean.getPictureList();
                    // A null or empty picture list leaves iconString empty, which hides the icon
                    // below.
                    if (pictureList != null && pictureList.size() > 0)
                        iconString = pictureList.get(0);
                    typeImg = R.drawable.infor_tag_buy_icon;
                }
                break;
            case "atlas"://图集
                SearchAtlasBean atlasBean = curBean.getContentBean(SearchAtlasBean.class);
                if (atlasBean != null) {
                    title = atlasBean.getTitle();
                    typeImg = R.drawable.infor_tag_atlas_icon;
                }
                break;
            case "information"://资讯
                SearchInformationBean informationBean = curBean.getContentBean(SearchInformationBean.class);
                if (informationBean != null) {
                    title = informationBean.getTitle();
                }
                break;
            case "album"://专辑
                SearchAlbumBean albumBean = curBean.getContentBean(SearchAlbumBean.class);
                if (albumBean != null) {
                    title = albumBean.getTitle();
                    typeImg = R.drawable.infor_tag_album_icon;
                }
                break;
            case "channel"://频道
                SearchChannelBean channelBean = curBean.getContentBean(SearchChannelBean.class);
                if (channelBean != null) {
                    title = channelBean.getTitle();
                }
                break;
            case "vod"://点播
                SearchVideoBean vodBean = curBean.getContentBean(SearchVideoBean.class);
                if (vodBean != null) {
                    title = vodBean.getTitle();
                    typeImg = R.drawable.infor_tag_video_icon;
                }
                break;
            case "audio"://音频
                SearchAudioBean audioBean = curBean.getContentBean(SearchAudioBean.class);
                if (audioBean != null) {
                    title = audioBean.getTitle();
                    typeImg = R.drawable.infor_tag_audio_icon;
                }
                break;
            case "programme"://节目
                SearchProgramBean programBean = curBean.getContentBean(SearchProgramBean.class);
                if (programBean != null) {
                    title = programBean.getTitle();
                    typeImg = R.drawable.infor_tag_live_live;
                }
                break;
            case "article"://文章
                SearchArticleBean articleBean = curBean.getContentBean(SearchArticleBean.class);
                if (articleBean != null) {
                    title = articleBean.getTitle();
                }
                break;
            case "special"://专题
                SearchSubjectBean subjectBean = curBean.getContentBean(SearchSubjectBean.class);
                if (subjectBean != null) {
                    title = subjectBean.getTitle();
                    typeImg = R.drawable.infor_tag_special_icon;
                }
                break;
            default:
                break;
        }
        recommendTitle.setText(MediaFile.getSpanString(context, title, -1, typeImg));
        // Only articles follow the font code. Each known code sets a size one below it (15 gives
        // 14), and TextView treats the value as sp. Any other code or type uses the layout's
        // size.
        recommendTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTitleSize);
        if (TextUtils.equals(type, "article")) {
            if (TextUtils.equals("15", fontCode)) {
                recommendTitle.setTextSize(14f);

            } else if (TextUtils.equals("17", fontCode)) {
                recommendTitle.setTextSize(16f);

            } else if (TextUtils.equals("19", fontCode)) {
                recommendTitle.setTextSize(18f);
            } else if (TextUtils.equals("21", fontCode)) {
                recommendTitle.setTextSize(20f);
            }
        }

        // Only goods rows show the price and the picture. Every other type hides both views, which
        // also clears anything a recycled goods row left visible.
        if ("goods".equals(type)) {
            recommendChannelName.setText(channelName);
            recommendChannelName.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(iconString)) {
                recommendIcon.setVisibility(View.GONE);
            } else {
                recommendIcon.setVisibility(View.VISIBLE);
                // The picture URL is resized to the icon width before loading.
                int dimension = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.recommend_icon_width);
                iconString = ImageProcessHelper.getResizedWidthImgUrl(iconString, dimension);
                ImageProcessHelper.loadMiddleImg(recommendIcon, iconString);
            }
        } else {
            recommendChannelName.setVisibility(View.GONE);
            recommendIcon.setVisibility(View.GONE);
        }
        // A new listener is set on every bind. When clicked, it opens whatever curBean holds at
        // that moment, using the constructor's context.
        recommendParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultAdapter.startDetailActivity(RecommendInforItemViewHolder.this.context, curBean);
            }
        });
    }
}
