/*
 * Shows a welcome row for a chat: a two-color welcome line built from programName, the program
 * description, a view count and a button that expands the name and description.
 * bindNormalChatWelcomeData sets all texts first, then picks visibility from bDescOpen. The
 * button's click applies the same open state locally without reporting it anywhere, so a later
 * bind with bDescOpen false collapses the row again.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.topic.R;

public class NormalChatWelcomeViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_programName;
    private TextView tv_programDesc;
    private TextView tv_viewCount;
    private Button tv_openProgramDesc;

    public NormalChatWelcomeViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item_normalchat_welcome, parent, false));
        tv_programName = itemView.findViewById(R.id.tv_programName);
        tv_programDesc = itemView.findViewById(R.id.tv_program_desc);
        tv_viewCount = itemView.findViewById(R.id.tv_hasviewed);
        tv_openProgramDesc = itemView.findViewById(R.id.tv_open_program_desc);
    }

    public void bindNormalChatWelcomeData(Context context,final String programName, final String programDesc, int viewCount, boolean bDescOpen){
        showWelcomeInfo(context,programName, tv_programName);
        tv_programDesc.setText(programDesc);
        // viewCount fills the format argument of topic_has_viewed_1.
        tv_viewCount.setText(context.getResources().getString(R.string.topic_has_viewed_1,viewCount));
        // Open state: name visible, description only when non-empty, button hidden. Closed state:
        // only the button shows.
        if (bDescOpen) {
            tv_programName.setVisibility(View.VISIBLE);
            tv_programDesc.setVisibility(TextUtils.isEmpty(programDesc) ? View.GONE : View.VISIBLE);
            tv_openProgramDesc.setVisibility(View.GONE);
        } else {
            tv_programName.setVisibility(View.GONE);
            tv_programDesc.setVisibility(View.GONE);
            tv_openProgramDesc.setVisibility(View.VISIBLE);
        }
        tv_openProgramDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_programName.setVisibility(View.VISIBLE);
                // Same rule as the open branch, so an empty description stays hidden even after
                // expanding.
                tv_programDesc.setVisibility(TextUtils.isEmpty(programDesc) ? View.GONE : View.VISIBLE);
                tv_openProgramDesc.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Formats topic_welcome_content with programName, colors characters 0 to 3 with
     * topic_color_6666 and the rest with blue_c7, and sets the result on the given view.
     */
    private void showWelcomeInfo(Context context, final String programName, TextView tv_welcomeSSB) {
        String paramStr = context.getResources().getString(R.string.topic_welcome_content,programName);
        SpannableString ss = new SpannableString(paramStr);
        ForegroundColorSpan colorSpanLeft = new ForegroundColorSpan(context.getResources().getColor(R.color.topic_color_6666));

        ForegroundColorSpan colorSpanRight = new ForegroundColorSpan(context.getResources().getColor(R.color.blue_c7));
        // The formatted string must be at least four characters long, or setSpan throws
        // IndexOutOfBoundsException; EXCLUSIVE_EXCLUSIVE keeps either color from spreading to text
        // inserted at its edges.
        ss.setSpan(colorSpanLeft, 0 , 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(colorSpanRight, 4, paramStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_welcomeSSB.setText(ss);
    }
}
