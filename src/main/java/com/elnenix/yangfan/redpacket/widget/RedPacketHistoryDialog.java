/*
 * Shows the red packet history for a GetRedPacketBean passed in its arguments as a framed-less
 * dialog using the Holo Light theme. onCreate reads and logs the bean. onCreateView inflates the
 * layout and makes the back image dismiss the dialog. onViewCreated then builds a
 * RedPacketHistoryAdapter over the whole bean and shows it in a vertical RecyclerView.
 */
package com.elnenix.yangfan.redpacket.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.redpacket.adapter.RedPacketHistoryAdapter;
import com.elnenix.yangfan.redpacket.bean.GetRedPacketBean;

/**
 * 红包领取历史列表
 */
public class RedPacketHistoryDialog extends DialogFragment {

    private ImageView getRedpacketBack;
    private RecyclerView getRedpacketUserList;


    /**
     * The caller must store a Serializable GetRedPacketBean under this key; the spelling of the
     * constant name is kept as declared.
     */
    public static final String KEY_PACKET_HISTROY_MODEL = "key_packet_history_model";
    private GetRedPacketBean mPacketBean;

    private RedPacketHistoryAdapter mHistoryAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light);
        // Read once at creation and kept for initView, which runs later from onViewCreated.
        mPacketBean= (GetRedPacketBean) getArguments().getSerializable(KEY_PACKET_HISTROY_MODEL);
        KLog.d("mPacketBean is "+mPacketBean.toString());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dialog_redpacket_history_layout, null);
        getRedpacketBack = (ImageView) mView.findViewById(R.id.get_redpacket_back);
        getRedpacketUserList = (RecyclerView) mView.findViewById(R.id.get_redpacket_user_list);
        getRedpacketBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // The adapter receives the whole bean and decides itself which rows to show; a
        // LinearLayoutManager defaults to a vertical list.
        mHistoryAdapter = new RedPacketHistoryAdapter(mPacketBean);
        getRedpacketUserList.setLayoutManager(new LinearLayoutManager(getActivity()));
        getRedpacketUserList.setAdapter(mHistoryAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
