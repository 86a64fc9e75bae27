/*
 * Binds a list of UserInfo records to rows, each with a circular avatar, a display name and a
 * signature, and reports row taps by position. The host sets the list and listener, then
 * RecyclerView creates holders and binds each visible row.
 */
package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.ui.bean.UserInfo;

import java.util.List;

public class AttentionFansAdapter extends RecyclerView.Adapter<AttentionFansAdapter.AttentionMessageViewHolder> {

    private Context mContext; //上下文
    private List<UserInfo> attentionList; //关注数据
    private onItemClickListener onItemClickListener; //item 点击监听

    /**
     * Only the reference is stored and no change notification is sent here, so the caller must
     * refresh the view.
     */
    public void setList(List<UserInfo> attentionList) {
        this.attentionList = attentionList;
    }

    public void setOnClickListener(onItemClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }

    public AttentionFansAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public AttentionMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.attention_message_item, parent, false);
        AttentionMessageViewHolder attentionMessageViewHolder = new AttentionMessageViewHolder(view);
        return attentionMessageViewHolder;
    }

    @Override
    public void onBindViewHolder(AttentionMessageViewHolder holder, final int position) {
        // A failed avatar load falls back to the default avatar image.
        Glide.with(mContext)
                .load(attentionList.get(position).getAvatar_file())
                .error(R.mipmap.default_avatar)
                .centerCrop()
                .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext, 20)})
                .into(holder.userIcon);
        // The nickname is preferred and the user name is used only when the nickname is null. An
        // empty nickname is still shown as empty.
        holder.userName.setText(attentionList.get(position).getNickname() == null ? attentionList.get(position).getUser_name() : attentionList.get(position).getNickname());
        // A null signature becomes an empty string, so a recycled row never keeps the previous
        // user's text.
        holder.userSignature.setText(attentionList.get(position).getSignature() == null ? "" : attentionList.get(position).getSignature());
        holder.attentionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so setOnClickListener must run
                // before any row can be tapped.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives zero rows.
        return attentionList == null ? 0 : attentionList.size();
    }


    class AttentionMessageViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout attentionItem; //关注item
        private ImageView userIcon; //用户头像
        private TextView userName; //用户名字
        private TextView userSignature; //用户个性签名

        public AttentionMessageViewHolder(View itemView) {
            super(itemView);
            userIcon = itemView.findViewById(R.id.user_icon);
            userName = itemView.findViewById(R.id.user_name);
            userSignature = itemView.findViewById(R.id.user_signature);
            attentionItem = itemView.findViewById(R.id.attention_item);

        }
    }


    //item点击监听
    public interface onItemClickListener {
        void onItemClick(View view, int position);
    }
}
