/*
 * Shows a row whose only behaviour is a tap target that asks CallbackUtil to open the
 * introduction. The holder creates its own CallbackUtil when it is constructed, so no adapter
 * callback is passed in.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.topic.R;
import com.galnefen.topic.callback.CallbackUtil;
import com.galnefen.topic.http.bean.MsgBean;

public class ChatLiveIntroduceHolder extends RecyclerView.ViewHolder {

    private TextView tvIntroduce;
    /**
     * Created once per holder and reused by every click.
     */
    private CallbackUtil mCallbackUtiil = new CallbackUtil();


    public ChatLiveIntroduceHolder(final ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_livechat_introduce_list, parent, false));
    }

    public ChatLiveIntroduceHolder(View view) {
        super(view);
        tvIntroduce = view.findViewById(R.id.tv_look_introduce);
    }

    /**
     * Neither argument is read; each bind only replaces the click listener on the view.
     */
    public void bindLiveChatData(Context context, MsgBean liveChat) {
        // 点击查看简介
        tvIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallbackUtiil != null){
                    mCallbackUtiil.onLookIntroduce();
                }
            }
        });
    }
}
