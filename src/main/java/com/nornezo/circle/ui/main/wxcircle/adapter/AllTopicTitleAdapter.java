/*
 * Binds topic-title rows for a RecyclerView, splitting long titles over two text views and marking
 * the selected row. setData stores the caller's list itself, and it must be set before the adapter
 * is attached, because getItemCount reads it directly. Each bound row passes clicks, with its
 * bound position, to the listener from setOnItemClickLitener. Selection lives in each bean's
 * showLeft flag, which the caller changes before notifying.
 */
package com.nornezo.circle.ui.main.wxcircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.circle.R;
import com.nornezo.circle.ui.main.wxcircle.entity.TopicTitleBean;

import java.util.ArrayList;

public class AllTopicTitleAdapter extends RecyclerView.Adapter<AllTopicTitleAdapter.MyViewHolder> {
    private ArrayList<TopicTitleBean> gglists;
    private Context context;

    private OnItemClickLitener mOnItemClickLitener;

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Must be set before rows are bound; a row bound while it is null gets no click listener.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public AllTopicTitleAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference to the caller's list, so later changes to it appear after a notify call.
     */
    public void setData(ArrayList<TopicTitleBean> gglists) {
        this.gglists = gglists;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        MyViewHolder viewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.alltopictitle_item, viewGroup, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder myViewHolder, final int position) {
        final TopicTitleBean bean = gglists.get(position);
        // The title is trimmed before its length is measured, so getContext must not return null.
        // The short-title branch below shows the untrimmed text.
        String getcon = bean.getContext().trim();
        if (!TextUtils.isEmpty(getcon)) {
            // Titles over five characters go on two lines. A 6-character title splits 3+3, a 7
            // splits 4+3 and an 8 splits 4+4. At 9 or more, five characters go on the first line
            // and the rest on the second, so a 12-character title becomes 5 and 7.
            if (getcon.length() > 5) {
                myViewHolder.two_Lin.setVisibility(View.VISIBLE);
                myViewHolder.contentText2.setVisibility(View.GONE);
                if (getcon.length() == 6) {
                    myViewHolder.contentText.setText(getcon.substring(0, 3));
                    myViewHolder.contentText3.setText(getcon.substring(3, 6));
                } else if (getcon.length() == 7) {
                    myViewHolder.contentText.setText(getcon.substring(0, 4));
                    myViewHolder.contentText3.setText(getcon.substring(4, 7));
                } else if (getcon.length() == 8) {
                    myViewHolder.contentText.setText(getcon.substring(0, 4));
                    myViewHolder.contentText3.setText(getcon.substring(4, 8));
                } else {
                    myViewHolder.contentText.setText(getcon.substring(0, 5));
                    myViewHolder.contentText3.setText(getcon.substring(5, getcon.length()));
                }
            } else {
                // Titles of one to five characters use the single contentText2 view and hide the
                // two-line layout.
                myViewHolder.two_Lin.setVisibility(View.GONE);
                myViewHolder.contentText2.setVisibility(View.VISIBLE);
                myViewHolder.contentText2.setText(bean.getContext());
            }
        } else {
            // A blank title clears contentText2, so a recycled row does not keep its old text.
            myViewHolder.two_Lin.setVisibility(View.GONE);
            myViewHolder.contentText2.setVisibility(View.VISIBLE);
            myViewHolder.contentText2.setText("");
        }
        // On a selected row, the left marker is shown, all three texts take the highlight colour,
        // and the right marker is hidden; unselected rows invert this. Every view is set in both
        // branches because holders are recycled.
        if (bean.isShowLeft()) {
            myViewHolder.leftView.setVisibility(View.VISIBLE);
            myViewHolder.contentText.setTextColor(Color.parseColor("#ff01d4c3"));
            myViewHolder.contentText2.setTextColor(Color.parseColor("#ff01d4c3"));
            myViewHolder.contentText3.setTextColor(Color.parseColor("#ff01d4c3"));
            myViewHolder.rightView.setVisibility(View.INVISIBLE);
        } else {
            myViewHolder.leftView.setVisibility(View.INVISIBLE);
            myViewHolder.contentText.setTextColor(Color.parseColor("#ff444444"));
            myViewHolder.contentText2.setTextColor(Color.parseColor("#ff444444"));
            myViewHolder.contentText3.setTextColor(Color.parseColor("#ff444444"));
            myViewHolder.rightView.setVisibility(View.VISIBLE);
        }
        if (mOnItemClickLitener != null) {
            // The position captured here is the one at bind time. The activity calls
            // notifyDataSetChanged after each click, which rebinds every row.
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return gglists.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View leftView;
        private TextView contentText, contentText2, contentText3;
        private LinearLayout two_Lin;
        private View rightView;

        public MyViewHolder(View itemView) {
            super(itemView);
            leftView = (View) itemView.findViewById(R.id.left_View);
            contentText = (TextView) itemView.findViewById(R.id.content_Text);
            contentText2 = (TextView) itemView.findViewById(R.id.content_Text2);
            contentText3 = (TextView) itemView.findViewById(R.id.content_Text3);
            two_Lin = (LinearLayout) itemView.findViewById(R.id.two_Lin);
            rightView = (View) itemView.findViewById(R.id.right_View);
        }
    }
}
