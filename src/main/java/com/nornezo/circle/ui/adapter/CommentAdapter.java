/*
 * Fills a comment list for one of three content kinds, chosen by the type string given at
 * construction. "article", "question" and any other value each read time, name and avatar from
 * different CommentInfo fields. Each row may show a total-count header, an operator badge, an IP
 * suffix, a quoted reply and a divider, all decided from the row's position and its CommentInfo.
 * Taps on the user area or avatar report the commenter's uid, and taps on the row report the
 * comment id, both through OnItemClick.
 */
package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.ui.bean.CommentInfo;

import java.util.ArrayList;

/**
 * 评论列表List
 **/
public class CommentAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<CommentInfo> list;
    private OnItemClick mOnItemClick;
    /**
     * getView compares this with equals, so the type passed to the constructor must not be null.
     */
    private String mType = "";

    public CommentAdapter(Context ctx, String type) {
        this.mContext = ctx;
        mType = type;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    /**
     * Stored as given. The header count and the divider rule read its size on each bind.
     */
    public void setList(ArrayList<CommentInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only position 0 carries the header, and it shows the whole list size, so ten comments
        // give "10个评论" on the first row.
        if (position == 0) {
            holder.mAllTag.setVisibility(View.VISIBLE);
            holder.mAllTag.setText(list.size() + "个评论");
        } else {
            holder.mAllTag.setVisibility(View.GONE);
        }
        holder.mContent.setText(list.get(position).getMessage());
        // The badge appears only for the exact value "1"; null, empty and any other value hide it.
        if (list.get(position).getIs_circle_operator() == null || list.get(position).getIs_circle_operator().equals("")) {
            holder.quanzhuImg.setVisibility(View.GONE);
        } else if (list.get(position).getIs_circle_operator().equals("1")) {
            holder.quanzhuImg.setVisibility(View.VISIBLE);
        } else {
            holder.quanzhuImg.setVisibility(View.GONE);
        }
        //数据加载
        holder.tvIpComment.setText("");
        // The IP text is cleared just above so a recycled row never keeps the previous comment's
        // IP. Each branch then appends " · " and the IP only when it is non-empty. Article
        // comments take their time from add_time and both avatar and nickname from the nested
        // user_info.
        if (mType.equals("article")) {
            holder.mDatetime.setText(StringUtils.gDateTime(list.get(position).getAdd_time()));
            if (!TextUtils.isEmpty(list.get(position).getIpaddress())) {
                holder.tvIpComment.setText(" · " + list.get(position).getIpaddress());
            }
            if (list.get(position).getUser_info() != null) {
                Glide.with(mContext)
                        .load(list.get(position).getUser_info().getAvatar_file())
                        .error(R.mipmap.default_avatar)
                        .centerCrop()
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext, 20)})
                        .into(holder.mUserAvatar);
                holder.mUserName.setText(list.get(position).getUser_info().getNickname());
            } else {
                // Without user_info the default avatar is loaded directly and the name is cleared,
                // so no stale name survives from a recycled row.
                Glide.with(mContext).load(R.mipmap.default_avatar).into(holder.mUserAvatar);
                holder.mUserName.setText("");
            }

        } else if (mType.equals("question")) {
            // Question comments read time instead of add_time.
            holder.mDatetime.setText(StringUtils.gDateTime(list.get(position).getTime()));
            if (!TextUtils.isEmpty(list.get(position).getIpaddress())) {
                holder.tvIpComment.setText(" · " + list.get(position).getIpaddress());
            }
            String userName = "";
            // The name comes from the comment's own nickname when user_info is null, and otherwise
            // from user_info's user_name, not its nickname.
            if (list.get(position).getUser_info() == null) {
                userName = list.get(position).getNickname();
            } else {
                userName = list.get(position).getUser_info().getUser_name();
            }
            holder.mUserName.setText(userName);
            // Unlike the other kinds, the avatar here comes from the comment's own avatar_file,
            // and the circle transform gets 15 rather than 20.
            Glide.with(mContext)
                    .load(list.get(position).getAvatar_file())
                    .error(R.mipmap.default_avatar)
                    .centerCrop()
                    .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext, 15)})
                    .into(holder.mUserAvatar);
        } else {
            // Any other type follows the article layout but reads time instead of add_time, and
            // uses 15 for the avatar transform.
            holder.mDatetime.setText(StringUtils.gDateTime(list.get(position).getTime()));
            if (!TextUtils.isEmpty(list.get(position).getIpaddress())) {
                holder.tvIpComment.setText(" · " + list.get(position).getIpaddress());
            }
            if (list.get(position).getUser_info() != null) {
                Glide.with(mContext)
                        .load(list.get(position).getUser_info().getAvatar_file())
                        .error(R.mipmap.default_avatar)
                        .centerCrop()
                        .transform(new BitmapTransformation[]{new GlideCircleTransform(mContext, 15)})
                        .into(holder.mUserAvatar);
                holder.mUserName.setText(list.get(position).getUser_info().getNickname());
            } else {
                Glide.with(mContext).load(R.mipmap.default_avatar).into(holder.mUserAvatar);
                holder.mUserName.setText("");
            }
        }
        //数据加载完毕
        //回复区域
        if (list.get(position).getAt_info() != null) {
            // When at_info is present it must carry a user_info, since that nickname is read
            // without a check.
            holder.replyComment.setVisibility(View.VISIBLE);
            // Built as "@", the replied user's nickname, a full-width colon, then the replied
            // message.
            String text = "@" + list.get(position).getAt_info().getUser_info().getNickname() + "：" + list.get(position).getAt_info().getMessage();
            holder.replyComment.setText(text);
        } else {
            holder.replyComment.setVisibility(View.GONE);
        }
        //回复区域结束
        if (position == list.size() - 1) {
            // The last row hides its divider, so with five comments position 4 has none.
            holder.mDivider.setVisibility(View.GONE);
        } else {
            holder.mDivider.setVisibility(View.VISIBLE);
        }
        holder.mUserDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick == null) {
                    return;
                }
                // The user area and the avatar report the same uid, so the host receives one
                // action from either.
                mOnItemClick.onUserClick(v, position, list.get(position).getUid());
            }
        });
        holder.mUserAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick == null) {
                    return;
                }
                mOnItemClick.onUserClick(v, position, list.get(position).getUid());
            }
        });
        holder.mReplyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick == null) {
                    return;
                }
                // The row tap sends the comment's id rather than the commenter's uid.
                mOnItemClick.onClick(v, position, list.get(position).getId());
            }
        });
        return convertView;
    }

    class ViewHolder {

        private TextView mAllTag; //标记此评论为整个页面的第一个评论
        private ImageView mUserAvatar; //用户头像
        private TextView mUserName; //用户名字
        private TextView mDatetime; //评论时间
        private TextView mContent; //评论内容
        private TextView tvIpComment; //评论IP地址
        //回复评论
        private TextView replyComment;
        private LinearLayout mUserDetail; //评论用户信息
        private LinearLayout mReplyItem; //评论item
        private View mDivider; //分割线 /最后一个item不显示分割线
        private ImageView quanzhuImg; //是否是圈主

        ViewHolder(View view) {

            mAllTag = view.findViewById(R.id.comment_item_first_tag);
            mUserAvatar = view.findViewById(R.id.comment_item_user_avatar);
            mUserName = view.findViewById(R.id.comment_item_user_name);
            mDatetime = view.findViewById(R.id.comment_item_user_datetime);
            mContent = view.findViewById(R.id.comment_item_content);
            replyComment = view.findViewById(R.id.reply_comment_text);
            mUserDetail = view.findViewById(R.id.comment_item_user);
            mReplyItem = view.findViewById(R.id.reply_comment_item);
            mDivider = view.findViewById(R.id.comment_item_divider);
            quanzhuImg = view.findViewById(R.id.quanzhu_Img);
            tvIpComment = view.findViewById(R.id.tv_ip_comment);
        }
    }

    /**
     * onClick receives the tapped row's comment id, and onUserClick receives the commenter's uid.
     */
    public interface OnItemClick {

        public abstract void onClick(View view, int pos, String comment_id);

        public abstract void onUserClick(View view, int pos, String uid);
    }
}
