/*
 * Shows invitable users as RecyclerView rows from invite_list_item, each with a circular avatar, a
 * nickname and an invite button whose image follows invite_status. A listener can be passed to the
 * constructor or set later. A tap on the button reports the row position and the user's uid to it.
 * The payload-aware bind lets a caller mark one row as invited without a full rebind.
 */
package com.nornezo.circle.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.layout.GlideCircleTransform;
import com.nornezo.circle.ui.bean.InviteListItem;
import com.nornezo.circle.ui.main.wxcircle.util.L;

import java.util.List;

public class InviteAdapter extends RecyclerView.Adapter<InviteAdapter.ViewHolder> {
    private Context mContext;
    private List<InviteListItem> list;
    private onItemClickListener onItemClickListener;

    public void setOnItemClickListener(InviteAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(View v, int position);
        void onInviteClick(View v, int position, int uid);
    }

    public InviteAdapter(Context context, onItemClickListener onItemClickListener) {
        this.mContext = context;
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.invite_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        InviteListItem item = list.get(position);
        L.d("TAG1111","DDDDDDDD="+position);
        // RecyclerView passes an empty payload list for ordinary binds, which fall through to the
        // full bind. A non-empty list, as from notifyItemChanged with a payload, is not inspected:
        // any payload marks the item invited. Writing status 1 into the item keeps a later full
        // bind showing the selected image as well.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }else {
            // Partial update: mark the item as invited
            item.setInvite_status(1);
            holder.btnInvite.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.btn_invite_selected));
        }
    }
    @Override
    public void onBindViewHolder(InviteAdapter.ViewHolder holder, final int position) {
        InviteListItem item = list.get(position);

        holder.inviteName.setText(item.getNickname());
        Glide.with(mContext)
                .load(item.getAvatar_file())
                .error(R.mipmap.default_avatar)
                .centerCrop()
                .transform(new GlideCircleTransform(mContext, 20))
                .into(holder.inviteIcon);

        // invite_status 0 shows the normal image. Any other value, such as the 1 written by the
        // payload path, shows the selected one.
        holder.btnInvite.setImageDrawable(mContext.getResources().getDrawable(item.getInvite_status()==0? R.mipmap.btn_invite_normal :R.mipmap.btn_invite_selected));

        holder.btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the invite button does nothing.
                if(onItemClickListener==null){
                    return;
                }else {
                    onItemClickListener.onInviteClick(v, position,item.getUid());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the adapter is usable before setList.
        return list==null ? 0 : list.size();
    }

    /**
     * Only the reference is stored and no notify call is made, so the caller must refresh the
     * RecyclerView after replacing the list.
     */
    public void setList(List<InviteListItem> list) {
        this.list = list;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView inviteIcon;
        private ImageView btnInvite;
        private TextView inviteName;

        public ViewHolder(View view) {
            super(view);
            inviteIcon = (ImageView) view.findViewById(R.id.invite_icon);
            btnInvite = (ImageView) view.findViewById(R.id.btn_invite);
            inviteName = (TextView) view.findViewById(R.id.invite_name);
        }
    }


}
