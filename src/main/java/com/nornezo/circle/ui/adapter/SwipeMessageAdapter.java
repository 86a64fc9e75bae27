package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.entity.utils.DisplayUtils;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.ui.bean.MessageListRoot;

import java.util.ArrayList;

/**
 * 私信列表
 */
public class SwipeMessageAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<MessageListRoot.MessageList> list;

    public SwipeMessageAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(ArrayList<MessageListRoot.MessageList> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The row id is the position itself.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MessageListRoot.MessageList mList = list.get(position);
        View v;
        ViewHolder holder;
        // New rows are inflated without a parent. The ViewHolder constructor tags the view with
        // itself, so new and reused views both get their holder from the tag below.
        if (convertView == null) {
            v = View.inflate(mContext, R.layout.message_list_item_content, null);
            holder = new ViewHolder(v);
        } else {
            v = convertView;
        }
        holder = (ViewHolder) v.getTag();
        // The nickname is shown, or user_name when the nickname is null.
        holder.mUsername.setText(mList.getNickname()==null?mList.getUser_name():mList.getNickname());
        holder.mContent.setText(mList.getLast_message());
        holder.mDatetime.setText(StringUtils.gDateTime(mList.getUpdate_time()));
        // unread is a count held as a string, and "0" hides the badge. One or two characters are
        // shown as they are in a square badge of getScreenW / 18, so 1080 gives 60. Three or more
        // characters show "99+" in a larger badge of getScreenW / 14, so 1080 gives 77.
        if (mList.getUnread().equals("0")) {
            holder.mNumber.setVisibility(View.GONE);
        } else {
            holder.mNumber.setVisibility(View.VISIBLE);
            if(mList.getUnread().length()==1){
                holder.mNumber.setText(mList.getUnread());
                int size = DisplayUtils.getScreenW(mContext) / 18;
                LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(size, size);
                holder.mNumber.setLayoutParams(pp);
            }else if(mList.getUnread().length()==2) {
                holder.mNumber.setText(mList.getUnread());
                int size = DisplayUtils.getScreenW(mContext) / 18;
                LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(size, size);
                holder.mNumber.setLayoutParams(pp);
            }else{
                holder.mNumber.setText("99+");
                int size = DisplayUtils.getScreenW(mContext) / 14;
                LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(size, size);
                holder.mNumber.setLayoutParams(pp);
            }
        }
        if(mList.getAvatar_file()!=null){
            Glide.with(mContext).load(mList.getAvatar_file()).error(R.mipmap.default_avatar).centerCrop()
                    .transform(new GlideCircleTransform(mContext, 20))
                    .into(holder.mAvatar);
        }
        return v;
    }

    /**
     * The constructor tags the row view with this holder, and getView relies on that tag to find
     * it again.
     */
    class ViewHolder {
        View mViewContent;
        ImageView mAvatar;
        TextView mUsername, mDatetime, mContent, mNumber;
        public ViewHolder(View v){
            mViewContent = v.findViewById(R.id.message_item_content_root);
            mAvatar = v.findViewById(R.id.message_item_content_avatar);
            mUsername = v.findViewById(R.id.message_item_content_username);
            mDatetime = v.findViewById(R.id.message_item_content_datetime);
            mContent = v.findViewById(R.id.message_item_content_content);
            mNumber = v.findViewById(R.id.message_item_content_number);
            v.setTag(this);
        }
    }

    public interface OnItemClick{
        void onClick(int position);
    }
    private OnItemClick mOnItemClick;

    public void setOnItemClick(OnItemClick onItemClick){
        this.mOnItemClick = onItemClick;
    }
}
