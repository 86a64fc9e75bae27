/*
 * Shows a list of DynamicMixInfo activity entries as RecyclerView rows inflated from
 * fragment_dynamic_item. The caller gives the list through setList and a listener through
 * setOnClickListener. getItemCount treats a null list as empty. onBindViewHolder fills the date, a
 * circular avatar and the nickname, then branches on the entry's action type code to choose
 * whether the attached question, answer or article data fills the title, type label and content.
 * Taps on the avatar and on the reply area go back to the listener with the row position.
 * Reply-area taps also carry an id and a "question" or "article" kind, chosen from the same codes.
 */
package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.entity.utils.StringUtils;
import com.nornezo.circle.ui.bean.DynamicMixInfo;

import java.util.List;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.ViewHolder> {
    private List<DynamicMixInfo> list;
    private Context mContext;
    /**
     * Both click handlers call this listener directly, so it must be set before any avatar or
     * reply tap is delivered.
     */
    private onItemClickListener onItemClickListener;

    public void setOnClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public DynamicAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only the reference is stored and nothing here notifies the RecyclerView, so the caller has
     * to trigger a refresh after replacing the list.
     */
    public void setList(List<DynamicMixInfo> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params come from the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_dynamic_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        DynamicMixInfo dynamicMixInfo = list.get(position);
        holder.dynamicDate.setText(StringUtils.gDateTime(dynamicMixInfo.getAdd_time()));
        // Glide crops the avatar file to fill the view, applies GlideCircleTransform with 10 as
        // its second argument, and shows default_avatar if the load fails. user_info is read
        // without a check here and on the next line, so every entry needs one.
        Glide.with(mContext)
                .load(dynamicMixInfo.getUser_info().getAvatar_file())
                .error(R.mipmap.default_avatar)
                .centerCrop()
                .transform(new GlideCircleTransform(mContext, 10))
                .into(holder.dynamicIcon);
        holder.dynamicUserName.setText(dynamicMixInfo.getUser_info().getNickname());

        // Rows are recycled, so content is made visible first. Otherwise a row hidden with GONE by
        // an earlier bind would stay hidden even when the new entry has content.
        holder.dynamicContent.setVisibility(View.VISIBLE);
        // Title, type label and content depend on the server's action type code
        if (dynamicMixInfo.getAction_type() == 102) {
            // For this code the title is the question text and the content is question_detail. An
            // empty detail hides the content view, and a null detail would throw from equals.
            holder.dynamicTitle.setText(dynamicMixInfo.getQuestion_info().getQuestion_content());
            if(dynamicMixInfo.getQuestion_info().getQuestion_detail().equals("")){
                holder.dynamicContent.setVisibility(View.GONE);
            }else{
                holder.dynamicContent.setText(dynamicMixInfo.getQuestion_info().getQuestion_detail());
            }
            // String.format fills the dynamic_type format resource with two literal labels. The
            // other branches reuse the same resource with different label pairs.
            holder.dynamicType.setText(String.format(mContext.getString(R.string.dynamic_type),"回复","问题"));
        } else if (dynamicMixInfo.getAction_type() == 105) {
            holder.dynamicTitle.setText(dynamicMixInfo.getQuestion_info().getQuestion_content());
            // This code still takes its title from question_info, but the content comes from
            // answer_info.
            if(dynamicMixInfo.getAnswer_info().getAnswer_content().equals("")){
                holder.dynamicContent.setVisibility(View.GONE);
            }else{
                holder.dynamicContent.setText(dynamicMixInfo.getAnswer_info().getAnswer_content());
            }
            holder.dynamicType.setText(String.format(mContext.getString(R.string.dynamic_type),"评论","回复"));

        } else if (dynamicMixInfo.getAction_type() == 106) {
            holder.dynamicTitle.setText(dynamicMixInfo.getQuestion_info().getQuestion_content());
            if(dynamicMixInfo.getQuestion_info().getQuestion_detail().equals("")){
                holder.dynamicContent.setVisibility(View.GONE);
            }else{
                holder.dynamicContent.setText(dynamicMixInfo.getQuestion_info().getQuestion_detail());
            }
            holder.dynamicType.setText(String.format(mContext.getString(R.string.dynamic_type),"评论","问题"));

        } else if (dynamicMixInfo.getAction_type() == 117) {
            // Article codes such as this one take the title from article_info and always hide the
            // content, so neither question_info nor answer_info is read.
            holder.dynamicTitle.setText(dynamicMixInfo.getArticle_info().getTitle());
            holder.dynamicType.setText(String.format(mContext.getString(R.string.dynamic_type),"评论","文章"));
            holder.dynamicContent.setVisibility(View.GONE);

        } else if (dynamicMixInfo.getAction_type() == 108) {
            // A literal prefix is placed before the question text here, as it is for 107 and 103.
            // Code 118 prefixes the article title the same way.
            holder.dynamicTitle.setText("回复：" + dynamicMixInfo.getQuestion_info().getQuestion_content());

            holder.dynamicType.setText(String.format(mContext.getString(R.string.dynamic_type),"感谢","回复"));

            if(dynamicMixInfo.getAnswer_info().getAnswer_content().equals("")){
                holder.dynamicContent.setVisibility(View.GONE);
            }else{
                holder.dynamicContent.setText(dynamicMixInfo.getAnswer_info().getAnswer_content());
            }

        } else if (dynamicMixInfo.getAction_type() == 114) {
            holder.dynamicTitle.setText(dynamicMixInfo.getQuestion_info().getQuestion_content());
            holder.dynamicType.setText(String.format(mContext.getString(R.string.dynamic_type),"感谢","提问"));
            if(dynamicMixInfo.getQuestion_info().getQuestion_detail().equals("")){
                holder.dynamicContent.setVisibility(View.GONE);
            }else{
                holder.dynamicContent.setText(dynamicMixInfo.getQuestion_info().getQuestion_detail());
            }

        } else if (dynamicMixInfo.getAction_type() == 107) {
            holder.dynamicTitle.setText("回复：" + dynamicMixInfo.getQuestion_info().getQuestion_content());
            holder.dynamicType.setText(String.format(mContext.getString(R.string.dynamic_type),"赞","回复"));
            if(dynamicMixInfo.getAnswer_info().getAnswer_content().equals("")){
                holder.dynamicContent.setVisibility(View.GONE);
            }else{
                holder.dynamicContent.setText(dynamicMixInfo.getAnswer_info().getAnswer_content());
            }

        } else if (dynamicMixInfo.getAction_type() == 109) {
            holder.dynamicTitle.setText(dynamicMixInfo.getArticle_info().getTitle());
            holder.dynamicType.setText(String.format(mContext.getString(R.string.dynamic_type),"赞","文章"));
            holder.dynamicContent.setVisibility(View.GONE);

        } else if (dynamicMixInfo.getAction_type() == 104) {
            holder.dynamicTitle.setText(dynamicMixInfo.getQuestion_info().getQuestion_content());
            // Unlike the other branches, this code sets a fixed literal label instead of
            // formatting the dynamic_type resource.
            holder.dynamicType.setText("邀请我回答");
            if(dynamicMixInfo.getQuestion_info().getQuestion_detail().equals("")){
                holder.dynamicContent.setVisibility(View.GONE);
            }else{
                holder.dynamicContent.setText(dynamicMixInfo.getQuestion_info().getQuestion_detail());
            }
        } else if (dynamicMixInfo.getAction_type() == 118) {
            holder.dynamicTitle.setText("回复：" + dynamicMixInfo.getArticle_info().getTitle());
            // Codes 118 and 103 produce the same label pair. They differ only in whether the title
            // and content come from the article or from the question and answer.
            holder.dynamicType.setText(String.format(mContext.getString(R.string.dynamic_type),"回复","评论"));
            holder.dynamicContent.setVisibility(View.GONE);

        } else if (dynamicMixInfo.getAction_type() == 103) {
            holder.dynamicTitle.setText("回复：" + dynamicMixInfo.getQuestion_info().getQuestion_content());
            holder.dynamicType.setText(String.format(mContext.getString(R.string.dynamic_type),"回复","评论"));
            if(dynamicMixInfo.getAnswer_info().getAnswer_content().equals("")){
                holder.dynamicContent.setVisibility(View.GONE);
            }else{
                holder.dynamicContent.setText(dynamicMixInfo.getAnswer_info().getAnswer_content());
            }
        }

        // position is the value captured at bind time, so the listener receives the index the row
        // had when it was bound.
        holder.dynamicIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onIconClick(v, position);
            }
        });
        // The handler captures the bound dynamicMixInfo, so a tap reports the entry that was bound
        // rather than looking the position up again.
        holder.dynamicReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Codes whose title comes from question_info report its question id with kind
                // "question". Article codes 117, 118 and 109 report the article id with kind
                // "article". Any other code makes the tap do nothing.
                if (dynamicMixInfo.getAction_type() == 102 ||
                        dynamicMixInfo.getAction_type() == 105 ||
                        dynamicMixInfo.getAction_type() == 106 ||
                        dynamicMixInfo.getAction_type() == 108 ||
                        dynamicMixInfo.getAction_type() == 114 ||
                        dynamicMixInfo.getAction_type() == 107 ||
                        dynamicMixInfo.getAction_type() == 104 ||
                        dynamicMixInfo.getAction_type() == 103
                ) {
                    onItemClickListener.onContentClick(v, position,dynamicMixInfo.getQuestion_info().getQuestion_id(),"question");
                } else if (dynamicMixInfo.getAction_type() == 117||
                        dynamicMixInfo.getAction_type() == 118||
                        dynamicMixInfo.getAction_type() == 109) {
                    onItemClickListener.onContentClick(v, position,dynamicMixInfo.getArticle_info().getId(),"article");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter can be attached before setList is called.
        return list==null ? 0 : list.size();
    }

    /**
     * Caches the row's child views once per inflated row, so rebinding a recycled row skips the
     * findViewById lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView dynamicDate;
        private ImageView dynamicIcon;
        private TextView dynamicUserName;
        private TextView dynamicTitle;
        private TextView dynamicType;
        private TextView dynamicContent;
        private LinearLayout dynamicReply;

        public ViewHolder(View view) {
            super(view);
            dynamicDate = (TextView) view.findViewById(R.id.dynamic_date);
            dynamicIcon = (ImageView) view.findViewById(R.id.dynamic_icon);
            dynamicUserName = (TextView) view.findViewById(R.id.dynamic_user_name);
            dynamicType = (TextView) view.findViewById(R.id.dynamic_type);
            dynamicTitle = (TextView) view.findViewById(R.id.dynamic_title);
            dynamicContent = (TextView) view.findViewById(R.id.dynamic_content);
            dynamicReply = (LinearLayout) view.findViewById(R.id.dynamic_reply);
        }
    }
    /**
     * onContentClick gets the row position plus an id and a kind string, either "question" or
     * "article". onIconClick gets only the position.
     */
    public interface onItemClickListener {
        void onContentClick(View v, int position,String id,String type);

        void onIconClick(View v, int position);
    }

}
