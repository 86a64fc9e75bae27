/*
 * Shows a comment row with up to three image thumbnails below the shared comment content. The
 * constructor inflates the image layout and lets BaseCommentViewHolder find its views through
 * initBaseView. It then caches the three image slots, the count label and the containers.
 * bindCommentImageData fills the base part first, then the images from the message's accessory
 * list.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.galnefen.topic.R;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;

import java.util.List;

public class CommentImageViewHolder extends BaseCommentViewHolder {


    private GlideImageView attach_image_1, attach_image_2, attach_image_3;
    private TextView tv_imageCnt;
    private RelativeLayout rl_attach_image_last;
    private LinearLayout ll_attachlist_image;

    public CommentImageViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_comment_list_image, parent, false));

        initBaseView(itemView);
        tv_imageCnt = (TextView) itemView.findViewById(R.id.tv_image_cunt);
        attach_image_1 = (GlideImageView) itemView.findViewById(R.id.attach_image_1);
        attach_image_2 = (GlideImageView) itemView.findViewById(R.id.attach_image_2);
        attach_image_3 = (GlideImageView) itemView.findViewById(R.id.attach_image_3);
        ll_attachlist_image = (LinearLayout)itemView.findViewById(R.id.ll_attachlist_image);
        rl_attach_image_last = (RelativeLayout) itemView.findViewById(R.id.rl_attach_image_last);
    }

    public void bindCommentImageData(Context context, MsgBean msgBody, List<SubMsgBean> commentList,boolean isLiveComment) {
        bindBaseInfo(context, msgBody, commentList,isLiveComment);
        // Requested thumbnail width in pixels, passed with every URL to
        // ImageProcessHelper.getResizedWidthImgUrl.
        int wh = context.getResources().getDimensionPixelSize(R.dimen.topic_attach_image_wh);
        showAttachImages(msgBody.getAccessories(), wh);
    }

    /**
     * Picks a layout by list size: null or empty hides everything, one or two show that many
     * slots, and three or more show three slots plus the count overlay. Every branch sets the
     * visibility of all five views, so a recycled row keeps no slots from its previous comment.
     */
    private void showAttachImages(List<AccessoriesBean> attachList, int wh) {
        // With no attachments the whole strip collapses with GONE and takes no space.
        if(attachList == null || attachList.size() == 0){
            ll_attachlist_image.setVisibility(View.GONE);
            attach_image_1.setVisibility(View.GONE);
            attach_image_2.setVisibility(View.GONE);
            attach_image_3.setVisibility(View.GONE);
            rl_attach_image_last.setVisibility(View.GONE);
        }else{
            // With three or more, only the first three images load and the label shows the full
            // size; e.g. five attachments load items 0 to 2 and show "5".
            if(attachList.size() >= 3){
                ll_attachlist_image.setVisibility(View.VISIBLE);
                attach_image_1.setVisibility(View.VISIBLE);
                attach_image_2.setVisibility(View.VISIBLE);
                attach_image_3.setVisibility(View.VISIBLE);
                rl_attach_image_last.setVisibility(View.VISIBLE);
                tv_imageCnt.setText(String.valueOf(attachList.size()));
                attach_image_1.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(attachList.get(0).getUrl(), wh));
                attach_image_2.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(attachList.get(1).getUrl(), wh));
                attach_image_3.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(attachList.get(2).getUrl(), wh));
            }else if(attachList.size() == 2){
                ll_attachlist_image.setVisibility(View.VISIBLE);
                attach_image_1.setVisibility(View.VISIBLE);
                attach_image_2.setVisibility(View.VISIBLE);
                attach_image_3.setVisibility(View.INVISIBLE);
                rl_attach_image_last.setVisibility(View.INVISIBLE);
                attach_image_1.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(attachList.get(0).getUrl(), wh));
                attach_image_2.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(attachList.get(1).getUrl(), wh));
            }else{
                ll_attachlist_image.setVisibility(View.VISIBLE);
                attach_image_1.setVisibility(View.VISIBLE);
                attach_image_2.setVisibility(View.INVISIBLE);
                attach_image_3.setVisibility(View.INVISIBLE);
                rl_attach_image_last.setVisibility(View.INVISIBLE);
                attach_image_1.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(attachList.get(0).getUrl(), wh));
            }
        }

    }
}
