/*
 * Shows one entry of an album's item list as a name row and opens a player when the row is tapped.
 * The constructor inflates album_item_view and keeps the name view and its clickable parent.
 * bindData must run before any tap, because the click listener reads the item, album id and
 * resource type that bindData stores in fields. The entry whose id equals the selected id is drawn
 * in the selected colour, and every other entry in the normal colour.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.OtherAlbumBean;

public class AlbumItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Set by bindData and read when the row is tapped, so a recycled holder opens the item it was
     * last bound to.
     */
    private OtherAlbumBean mData;
    private String mAlbumId;
    private int mResourceType;
    private TextView albumItemName;
    private RelativeLayout albumItemParent;

    public AlbumItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_view, parent, false));
        albumItemName = (TextView) itemView.findViewById(R.id.album_item_name);
        albumItemParent = (RelativeLayout) itemView.findViewById(R.id.album_item_parent);
    }
    public void bindData(final OtherAlbumBean data, String mSelectId, String albumId, int resourceType){
        mData = data;
        mAlbumId = albumId;
        mResourceType = resourceType;
        albumItemName.setText(data.getName());
        // isEmpty guards against a null or empty selected id, so with nothing selected every row
        // gets the normal colour.
        if (!TextUtils.isEmpty(mSelectId) && mSelectId.equals(data.getId())){
            albumItemName.setTextColor(albumItemName.getResources().getColor(R.color.album_item_title_selector));
        }else{
            albumItemName.setTextColor(albumItemName.getResources().getColor(R.color.album_item_title_normal));
        }
        albumItemParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resource type 1 opens the video player and 2 the audio player; any other value
                // makes the tap do nothing.
                if (mResourceType == 1){
                    GotoActivityHelper.gotoPlayVideoActivity(itemView.getContext(),mData.getId(),mAlbumId);
                }else if (mResourceType == 2){
                    GotoActivityHelper.gotoPlayAudioActivity(itemView.getContext(),mData.getId(),mAlbumId);
                }
            }
        });
    }
}
