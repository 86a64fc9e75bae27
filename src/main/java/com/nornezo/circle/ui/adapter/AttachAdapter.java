/*
 * Shows attached media file paths as square thumbnails. An optional "add" cell can follow them,
 * and taps go either to a viewer or back to the host. The host sets the shared state through
 * setList, setCount, and showAddButton or hideAddButton, and getCount and getView read that state
 * on every bind. Tapping an image opens a picture viewer over the whole list, and tapping any
 * other file launches an external video player. Taps on the add cell or a remove button go to
 * OnItemClick with "add" or "remove" and the position.
 */
package com.nornezo.circle.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galnefen.android.helper.DocumentsHelper;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.utils.DisplayUtils;
import com.nornezo.circle.entity.utils.YFUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class AttachAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> list;
    /**
     * Capacity checked by isFull. It is only set through setCount, so it stays 0 until then.
     */
    private int count;
    private boolean isShowAdd;

    public AttachAdapter(Context ctx) {
        this.mContext = ctx;
    }

    private OnItemClick mOnItemClick;
    /**
     * Holds the extension computed by the latest thumbnail tap. All rows share it, and it is only
     * read right after it is written.
     */
    private String endText;

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<String> list) {
        this.list = list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.mOnItemClick = onItemClick;
    }

    public void showAddButton() {
        this.isShowAdd = true;
    }

    public void hideAddButton() {
        this.isShowAdd = false;
    }

    /**
     * 列表是否已满
     */
    public boolean isFull() {
        // Full means a list is set and its size equals count exactly. With count 5 and four paths
        // this is false, and with count left at 0 an empty list already counts as full.
        return list != null && getRealCount() == count ? true : false;
    }

    public int getRealCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        // With the add cell on, three paths give a count of four and position 3 is the add cell. A
        // null list gives 0 even with the add cell on, so no add cell appears before setList.
        return isShowAdd ? getRealCount() + 1 : getRealCount();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.circle_attach_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each cell is a quarter of the screen width after a 30dp margin. On a 1080px screen where
        // dip2px gives 90 for 30, that is (1080 - 90) / 4 = 247 px by integer division, and the
        // height matches to keep it square.
        int w = (DisplayUtils.getScreenW(mContext) - DisplayUtils.dip2px(mContext, 30)) / 4;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, w);
        holder.img.setLayoutParams(lp);
        //各个位置的显示处理
        if (isShowAdd) {
            // The add cell is always the last position, so paths fill positions 0 through
            // getRealCount() - 1 and list.get is never called with the add position.
            if (position == getCount() - 1) {//最后一个
                holder.remove.setVisibility(View.GONE);
                Glide.with(mContext)
                        .load(R.mipmap.circle_newaq_add_icon)
                        .centerCrop()
                        .into(holder.img);
            } else {
                // The media type comes from the last three characters, in any case. "peg"
                // covers ".jpeg", and anything else counts as video. Each path needs at least
                // three characters.
                String substring = list.get(position).substring(list.get(position).length() - 3, list.get(position).length()).toLowerCase(Locale.ROOT);
                if (substring.equals("jpg") || substring.equals("png") || substring.equals("peg") || substring.equals("gif") || substring.equals("bmp")) {
                    holder.play_iv.setVisibility(View.GONE);
                } else {
                    holder.play_iv.setVisibility(View.VISIBLE);
                }
                // Remove is shown on every media cell and hidden on the add cell, so a "remove"
                // callback always refers to a real path.
                holder.remove.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(list.get(position))
                        .centerCrop()
                        .into(holder.img);
            }
        } else {
            // Without the add cell every position maps directly to a path, and the same extension
            // rule applies.
            String substring = list.get(position).substring(list.get(position).length() - 3, list.get(position).length()).toLowerCase(Locale.ROOT);
            if (substring.equals("jpg") || substring.equals("png") || substring.equals("peg") || substring.equals("gif") || substring.equals("bmp")) {
                holder.play_iv.setVisibility(View.GONE);
            } else {
                holder.play_iv.setVisibility(View.VISIBLE);
            }
            holder.remove.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(list.get(position))
                    .centerCrop()
                    .into(holder.img);
        }

        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, taps on thumbnails and on the add cell do nothing at all,
                // including the viewer and player launches.
                if (mOnItemClick == null) {
                    return;
                }
                //点击处理事件
                if (isShowAdd) {

                    if (position == getCount() - 1) {
                        mOnItemClick.onClick("add", position);
                    } else {
                        endText = list.get(position).substring(list.get(position).length() - 3, list.get(position).length()).toLowerCase(Locale.ROOT);
                        if (endText.equals("jpg") || endText.equals("png") || endText.equals("peg") || endText.equals("gif") || endText.equals("bmp")) {
                            //查看大图片
                            YFUtils yfUtils = new YFUtils();
                            // The viewer gets the whole list plus the tapped index. The index
                            // still matches when the add cell is on, because that cell sits after
                            // all paths.
                            yfUtils.jumpToViewPicture(mContext, list, position);
                        } else {
                            //查看视频
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The path becomes a Uri through DocumentsHelper and is paired with a
                            // generic video MIME type. addUriPermission is applied to the intent
                            // before it is started.
                            Uri uri = DocumentsHelper.getFileUrl(mContext, new File(list.get(position)));
                            intent.setDataAndType(uri, "video/*");
                            DocumentsHelper.addUriPermission(intent);
                            try {
                                // If no installed app handles the intent, the exception is caught
                                // and the tap has no visible effect.
                                mContext.startActivity(intent);
                            } catch (ActivityNotFoundException e) {

                            }
                        }
                    }
                } else {
                    endText = list.get(position).substring(list.get(position).length() - 3, list.get(position).length()).toLowerCase(Locale.ROOT);
                    if (endText.equals("jpg") || endText.equals("png") || endText.equals("peg") || endText.equals("gif") || endText.equals("bmp")) {
                        //查看大图片
                        YFUtils yfUtils = new YFUtils();
                        yfUtils.jumpToViewPicture(mContext, list, position);
                    } else {
                        //查看视频
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = DocumentsHelper.getFileUrl(mContext, new File(list.get(position)));
                        intent.setDataAndType(uri, "video/*");
                        DocumentsHelper.addUriPermission(intent);
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {

                        }
                    }
                }
            }
        });
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClick == null) {
                    return;
                }
                // The adapter never changes the list itself, so the host must update it and
                // refresh after a removal.
                mOnItemClick.onClick("remove", position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        FrameLayout frameLayout;
        ImageView img;
        ImageView play_iv;
        ImageButton remove;

        ViewHolder(View view) {
            frameLayout = view.findViewById(R.id.frame_layout);
            img = view.findViewById(R.id.iv);
            play_iv = view.findViewById(R.id.play_iv);
            remove = view.findViewById(R.id.remove);
        }
    }

    /**
     * Receives "add" or "remove" as the type, together with the tapped position.
     */
    public interface OnItemClick {

        public abstract void onClick(String type, int pos);
    }
}
