/*
 * Shows the attachments picked for a comment as a grid of tiles backed by beanList: image entries
 * get a thumbnail, upload status marks, a size label and a delete button, and a trailing ADDTAG
 * entry renders as an add button. setData rebuilds the list and appends that add tile, while
 * deleting an image edits beanList in place, refreshes the affected rows and then tells the
 * CommentAttachClickListener which index went away. Taps on the add button and on thumbnails are
 * only forwarded to the listener.
 */
package com.galnefen.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.R;
import com.galnefen.topic.constans.UploadAttachType;
import com.galnefen.topic.constans.UploadStatus;
import com.galnefen.topic.http.bean.UploadFileBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewAttachAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's entries plus, when one was appended, a single ADDTAG entry at the end.
     */
    private List<UploadFileBean> beanList;
    private Context mContext;
    private CommentAttachClickListener mListener;


    public NewAttachAdapter(Context context) {
        this.mContext = context;
        beanList = new ArrayList<>();
    }

    public void setData(List<UploadFileBean> list) {
        beanList.clear();
        beanList.addAll(list);
        // An add tile is appended only for 1 to 8 entries, so it never pushes the grid past 9: 3
        // images give 4 tiles, 9 images give 9 tiles and no add tile, and an empty list shows
        // nothing.
        if(beanList.size()>0 && beanList.size()<9){
            UploadFileBean bean = new UploadFileBean();
            bean.setType(UploadAttachType.ADDTAG);
            beanList.add(bean);
        }
        notifyDataSetChanged();
    }

    public void setAttachClickListener(CommentAttachClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the add and image styles have holders; audio, video and unknown types get a blank
        // View and a log line.
        switch (viewType) {
            case STYLE_ADDATTACH:
                return new AddViewHolder(parent);
            case STYLE_MULTIIMAGE:
                return new ImageViewHolder(parent);
            default:
                KLog.i("unknown viewType:" + viewType);
                return new EmptyViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            bindAddAttachHolder((AddViewHolder) holder, position);
        } else if (holder instanceof ImageViewHolder) {
            bindImageHolder((ImageViewHolder) holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Types outside the four listed map to 0, which matches none of the STYLE constants and so
        // falls to onCreateViewHolder's default branch.
        int type = 0;
        switch (beanList.get(position).getType()){
            case IMAGE:
                type = STYLE_MULTIIMAGE;
                break;
            case ADDTAG:
                type = STYLE_ADDATTACH;
                break;
            case VIDEO:
                type = STYLE_VIDEO;
                break;
            case AUDIO:
                type = STYLE_AUDIO;
                break;
            default:
                break;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    /**
     * The add button only forwards to the listener's addImage; nothing here depends on position.
     */
    public void bindAddAttachHolder(AddViewHolder holder, int position) {
        holder.addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.addImage();
            }
        });
    }

    /**
     * The position is captured when the holder is bound. The item click listener below acts on
     * that index until the item is rebound, while delete reads the holder's current position.
     */
    public void bindImageHolder(final ImageViewHolder holder, final int position) {
        // The local path serves both as the thumbnail source and as the file whose size is shown
        // below.
        String url = beanList.get(position).getLocalPath();
        int  viewSize = mContext.getResources().getDimensionPixelSize(R.dimen.topic_comment_select_attach_wh);
        holder.picView.loadImageUrl(url, viewSize, viewSize);
        UploadStatus status = beanList.get(position).getStatus();
        // Each of the three statuses shows at most one marker; not-yet-uploaded hides both.
        switch (status){
            case NOT_YET_UPLOAD:
                holder.statusFailed.setVisibility(View.GONE);
                holder.statusSuccess.setVisibility(View.GONE);
                break;
            case UPLOAD_FAILED:
                holder.statusFailed.setVisibility(View.VISIBLE);
                holder.statusSuccess.setVisibility(View.GONE);
                break;
            case UPLOAD_SUCCESS:
                holder.statusFailed.setVisibility(View.GONE);
                holder.statusSuccess.setVisibility(View.VISIBLE);
                break;
        }
        holder.picView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onItemClick(position);
            }
        });
        holder.delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete reads the live position, so a tile shifted by earlier deletions removes
                // the right entry; NO_POSITION means the holder is no longer tied to an item and
                // the click is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION)
                    return;
                beanList.remove(pos);
                // If only the add tile is left, it is removed too and the grid goes empty: [image,
                // add] minus the image ends as [].
                if(beanList.size() == 1 && beanList.get(0).getType().equals(UploadAttachType.ADDTAG)){
                    beanList.clear();
                    notifyDataSetChanged();
                }else{
                    notifyItemRemoved(pos);
                    // Rebinding from pos onward refreshes the bind-time positions captured by the
                    // remaining tiles' thumbnail click listeners.
                    notifyItemRangeChanged(pos, getItemCount());
                }
                // The listener receives the index the entry had before it was removed.
                if (mListener != null)
                    mListener.removeAttach(pos);
            }
        });
        // 附件大小上限 20MB
        showAttachSize(holder.sizeTv,url,20971520L);


    }

    private void showAttachSize(TextView textView, String url, long type) {
        // File.length() returns 0 for a missing file, so such a path shows a zero size.
        long size = new File(url).length();
        // The limit passed in is 20971520 bytes (20 × 1024 × 1024); a larger file shows the limit
        // in the warning colour with pattern "#", a smaller or equal one shows its own size in
        // white with pattern "#.#".
        if(size >type){
            textView.setTextColor(mContext.getResources().getColor(R.color.topic_submit_comment_normal));
            textView.setText("大于"+StringHelper.getFileSize(type,"#"));
        }else{
            textView.setTextColor(mContext.getResources().getColor(R.color.topic_white));
            textView.setText(StringHelper.getFileSize(size,"#.#"));
        }
    }

    /**
     * Blank placeholder for view types that have no layout.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(ViewGroup parent) {
            super(new View(parent.getContext()));
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        private ImageView addView;
        public AddViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.topic_comment_attach_add, parent, false));
        }

        public AddViewHolder(View itemView) {
            super(itemView);
            addView = (ImageView)itemView.findViewById(R.id.iv_add);
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private GlideImageView picView;
        private ImageView delView;
        private ImageView statusFailed;
        private ImageView statusSuccess;
        private TextView sizeTv;
        public ImageViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.topic_comment_attach_item, parent, false));
        }

        public ImageViewHolder(View itemView) {
            super(itemView);
            picView = (GlideImageView)itemView.findViewById(R.id.image);
            delView = (ImageView)itemView.findViewById(R.id.delete);
            statusFailed = (ImageView)itemView.findViewById(R.id.status_failed);
            statusSuccess = (ImageView)itemView.findViewById(R.id.status_success);
            sizeTv = (TextView)itemView.findViewById(R.id.topic_size_tv);
        }
    }

    /**
     * View types returned by getItemViewType; 0 is left for unrecognised entries.
     */
    public static final int STYLE_ADDATTACH = 1;
    public static final int STYLE_MULTIIMAGE = 2;
    public static final int STYLE_AUDIO = 3;
    public static final int STYLE_VIDEO = 4;

    /**
     * Callbacks for the add tile, thumbnail taps and deletions; positions index into the adapter's
     * list, where the add tile, when present, is always last.
     */
    public interface CommentAttachClickListener{
        void addImage();
        void onItemClick(int position);
        void removeAttach(int position);
    }
}
