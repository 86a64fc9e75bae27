/*
 * Forwards a tap to the adapter listener's onDetailClick, passing the comment captured at
 * construction; with a null listener the tap does nothing.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.View;

import com.galnefen.topic.adapter.CommentAdapter;
import com.galnefen.topic.http.bean.MsgBean;

class VideoGoodsCommentDetailClickListener implements View.OnClickListener {

	private final VideoGoodsCommentViewHolder outer;
	private final CommentAdapter.OnItemClickListener listener;
	private final MsgBean msgBody;

	VideoGoodsCommentDetailClickListener(VideoGoodsCommentViewHolder outer, CommentAdapter.OnItemClickListener listener, MsgBean msgBody) {
		this.outer = outer;
		this.listener = listener;
		this.msgBody = msgBody;
	}

	@Override
	public void onClick(View v) {
		if(listener != null) {
			listener.onDetailClick(msgBody);
		}
	}
}
