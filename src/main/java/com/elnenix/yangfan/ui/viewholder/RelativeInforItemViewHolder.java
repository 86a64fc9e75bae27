/*
 * Binds one related-item row. It sets the title, a price line, a dot marker and an icon, and makes
 * a tap open the item's detail URL in a web activity. The type string picks the pair of font
 * sizes. The price line gets a "¥" prefix only when the price text is a plain number. The click
 * handler reads curBean when tapped, so it always follows the most recent bind.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageProcessHelper;
import com.elnenix.library.util.MediaFile;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.RelativeBean;

import java.util.regex.Pattern;

public class RelativeInforItemViewHolder extends RecyclerView.ViewHolder
{
	/**
	 * Pattern.matches needs the whole string to match: "12" and "12.50" match, while "-3", ".5"
	 * and "12." do not.
	 */
	private final String PRICEPATTERN = "^\\d+(\\.\\d+)?";
	private TextView recommendTitle;
	private TextView recommendChannelName;
	private RoundCornerImageView recommendIcon;
	private LinearLayout recommendParent;
	private RelativeBean curBean = null;
	private ImageView ivPoint;
	private Context context = null;

	public RelativeInforItemViewHolder(Context context, ViewGroup parent) {
		super(LayoutInflater.from(parent.getContext()).inflate(R.layout.relative_infor_item_view, parent, false));
		this.context = context;
		recommendTitle = (TextView) itemView.findViewById(R.id.recommend_title);
		recommendChannelName = (TextView) itemView.findViewById(R.id.recommend_channel_name);
		recommendIcon = (RoundCornerImageView) itemView.findViewById(R.id.recommend_icon);
		recommendParent = (LinearLayout) itemView.findViewById(R.id.recommend_parent);
		ivPoint = (ImageView) itemView.findViewById(R.id.dian);
	}
	
	public void bindData(RelativeBean bean,boolean showDot,String type)
	{
		this.curBean = bean;
		// A null bean only clears the click handler; text, sizes and image from the previous
		// binding remain.
		if(curBean == null)
		{
			recommendParent.setOnClickListener(null);
			return;
		}
		// Types "15", "17", "19" and "21" give title sizes 14, 16, 18 and 20 and price sizes 12,
		// 14, 16 and 18. Any other type keeps whatever sizes the recycled row already had.
		if (TextUtils.equals("15", type)) {
			recommendTitle.setTextSize(14F);
			recommendChannelName.setTextSize(12F);
		} else if (TextUtils.equals("17", type)) {
			recommendTitle.setTextSize(16F);
			recommendChannelName.setTextSize(14F);

		} else if (TextUtils.equals("19", type)) {
			recommendTitle.setTextSize(18F);
			recommendChannelName.setTextSize(16F);

		} else if (TextUtils.equals("21", type)) {
			recommendTitle.setTextSize(20F);
			recommendChannelName.setTextSize(18F);

		}
		recommendTitle.setText(MediaFile.getSpanString(context, this.curBean.getName(), -1, -1));
		// getPreferPrice must be non-null here, since matching a null input throws. "99" is shown
		// as "¥99", while non-numeric text is shown unchanged.
		if(Pattern.matches(PRICEPATTERN, this.curBean.getPreferPrice()))
		{
			recommendChannelName.setText("¥" + this.curBean.getPreferPrice());
		} else {
			recommendChannelName.setText(this.curBean.getPreferPrice());

		}
		recommendChannelName.setVisibility(View.VISIBLE);
		// The dot is made visible first and then hidden if needed, so a recycled row never keeps a
		// stale hidden state.
		ivPoint.setVisibility(View.VISIBLE);

		if(!showDot){
			ivPoint.setVisibility(View.GONE);
		}
		// With no images the icon is cleared; otherwise the first image is requested at the
		// icon's width.
		if(curBean.getImagesList()!=null && curBean.getImagesList().size()>0){
			ImageProcessHelper.loadMiddleImg(recommendIcon, ImageProcessHelper.getResizedWidthImgUrl(this.curBean.getImagesList().get(0), itemView.getContext().getResources()
					.getDimensionPixelOffset(R.dimen.recommend_icon_width)));

		} else {
			// Clearing the Glide request stops an earlier load for this recycled view from landing
			// after the drawable is reset.
			Glide.clear(recommendIcon);
			recommendIcon.setImageDrawable(null);
		}
		recommendParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The constructor's context is used here, not itemView's.
				GotoActivityHelper.gotoActionWebAcitivity(RelativeInforItemViewHolder.this.context, curBean.getDetailUrl(), null, false);
			}
		});
	}
}
