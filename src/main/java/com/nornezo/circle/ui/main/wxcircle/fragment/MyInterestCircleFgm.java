package com.nornezo.circle.ui.main.wxcircle.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nornezo.circle.R;
import com.nornezo.circle.entity.ConstantEntity;
import com.nornezo.circle.entity.utils.HttpUtils;
import com.nornezo.circle.entity.utils.JsonUtils;
import com.nornezo.circle.entity.utils.YFUtils;
import com.nornezo.circle.ui.adapter.MyViewpagerAda;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareBean;
import com.nornezo.circle.ui.main.wxcircle.entity.AllSquareDate;
import com.nornezo.circle.ui.main.wxcircle.entity.HttpBean;
import com.nornezo.circle.ui.user.UserMineActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The circle home ("兴趣圈子"): a "广场" page (MyPointFragment: recommended circles and the
 * latest posts) and a "话题" page (MyTopicFragment), the user's own circle home, and publishing:
 * the user picks an article or a question, then one of the circles they joined
 * (SquareReleaseDialog), and writes it there. Opened in its own activity it shows a back button.
 */
public class MyInterestCircleFgm extends Fragment {

    private static final String ARG_POSITION = "position";
    private static final String ARG_SHOW_BACK = "showBack";

    private Context mContext;
    private ViewPager mViewPager;
    private boolean requesting;

    /** position: the page shown first; showBack: a back button that closes the activity. */
    public static MyInterestCircleFgm newInstance(int position, boolean showBack) {
        MyInterestCircleFgm fragment = new MyInterestCircleFgm();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putBoolean(ARG_SHOW_BACK, showBack);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_interest_fgm, container, false);
        mContext = getActivity();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();

        ImageButton back = (ImageButton) view.findViewById(R.id.circle_interest_back);
        back.setVisibility(args.getBoolean(ARG_SHOW_BACK, false) ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        TextView title = (TextView) view.findViewById(R.id.circle_interest_title);
        String columnName = args.getString("columnName");
        if (!TextUtils.isEmpty(columnName)) {
            title.setText(columnName);
        }
        ImageView mine = (ImageView) view.findViewById(R.id.circle_interest_mine);
        mine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new YFUtils().isLogin(mContext)) {
                    startActivity(new Intent(mContext, UserMineActivity.class));
                }
            }
        });
        ImageView publish = (ImageView) view.findViewById(R.id.circle_interest_publish);
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YFUtils yfUtils = new YFUtils();
                if (yfUtils.isLogin(mContext) && yfUtils.isBindMobileNumberNew(mContext)) {
                    choosePostType();
                }
            }
        });

        List<Fragment> pages = new ArrayList<>();
        pages.add(new MyPointFragment());
        pages.add(new MyTopicFragment());
        mViewPager = (ViewPager) view.findViewById(R.id.circle_interest_viewpager);
        mViewPager.setOffscreenPageLimit(pages.size());
        mViewPager.setAdapter(new MyViewpagerAda(getChildFragmentManager(), pages));
        SlidingTabLayout tabs = (SlidingTabLayout) view.findViewById(R.id.circle_interest_tabs);
        tabs.setViewPager(mViewPager, getResources().getStringArray(R.array.circle_interest_titles));
        int position = args.getInt(ARG_POSITION, 0);
        if (position > 0 && position < pages.size()) {
            mViewPager.setCurrentItem(position);
        }
        return view;
    }

    /** Article or question; then the circle it goes to. */
    private void choosePostType() {
        new AlertDialog.Builder(mContext)
                .setItems(new String[]{getString(R.string.article), getString(R.string.add_question)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // SquareReleaseDialog's "isleft" is the article
                                loadCirclesAndRelease(which == 0);
                            }
                        })
                .show();
    }

    private void loadCirclesAndRelease(final boolean article) {
        if (requesting) {
            return;
        }
        requesting = true;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", new YFUtils().getAuthToken());
        params.put("page", "");
        HttpUtils.get(ConstantEntity.select_all_squal, params, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                requesting = false;
                if (isAdded()) {
                    Toast.makeText(mContext, R.string.not_found_network, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                requesting = false;
                if (!isAdded() || !JsonUtils.IsJSONObject(response)) {
                    return;
                }
                HttpBean<AllSquareDate> bean = new Gson().fromJson(response,
                        new TypeToken<HttpBean<AllSquareDate>>() {
                        }.getType());
                ArrayList<AllSquareBean> circles = bean.getRsm() == null ? null : bean.getRsm().getRows();
                if (circles == null || circles.isEmpty()) {
                    Toast.makeText(mContext, R.string.not_found_circle, Toast.LENGTH_SHORT).show();
                    return;
                }
                new SquareReleaseDialog(mContext, circles, article).show();
            }
        });
    }
}
