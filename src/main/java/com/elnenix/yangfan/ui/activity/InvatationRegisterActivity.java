/*
 * Hosts the invitation screens as three tabs in a ViewPager, whose titles the SlidingTabLayout
 * reads from the adapter. onCreate sets up the title bar, gives the adapter the tab names, and
 * then attaches the adapter to the pager and the pager to the tabs. Tab 0 is the native invitation
 * fragment; tabs 1 and 2 are H5 pages whose URLs embed the URL-encoded user JSON.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.galnefen.android.flycoTabLayout.SlidingTabLayout;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.js.H5UserBean;
import com.elnenix.yangfan.ui.adapter.FragmentPagerAdapter;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class InvatationRegisterActivity extends BaseActivity {


    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    FragmentInvatationAdpter adpter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invatation_register);
        getTitleBar().setTitle(getResources().getString(R.string.string_invatation_register));
        getTitleBar().enableBack();
        setImmersionTitle(getTitleBar().getTitle());
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The order of these names must match the positions handled in getItem: link, details,
        // then instructions.
        List<String> nameList = new ArrayList<>();
        nameList.add("邀请链接");
        nameList.add("邀请明细");
        nameList.add("参与说明");
        adpter = new FragmentInvatationAdpter(getSupportFragmentManager());
        adpter.setDate(nameList);
        viewPager.setAdapter(adpter);
        slidingTabLayout.setViewPager(viewPager);
    }

    /**
     * The page count comes from nameList, so the pager has no pages until setDate is called.
     */
    public class FragmentInvatationAdpter extends FragmentPagerAdapter {

        private List<String> nameList;

        public FragmentInvatationAdpter(FragmentManager fm) {
            super(fm);
        }

        public void setDate(List<String> nameList) {
            this.nameList = nameList;
            notifyDataSetChanged();
        }

        /**
         * For positions 1 and 2, "{0}" in the configured template is replaced with the URL-encoded
         * JSON of H5UserBean. If the template is empty, the fragment gets an empty Bundle with no
         * "contentUrl". Any position other than 0, 1 or 2 returns null.
         */
        @Override
        public Fragment getItem(int position, String tag) {
            Fragment fragment = null;
            String url = "";
            String postJsonContent = "";
            String userInfo = JSON.toJSONString(H5UserBean.getAppH5UserBean());
            Bundle args = new Bundle();
            switch (position) {
                case 0:
                    fragment = new InvatationLinkFragment();
                    break;
                case 1:
                    fragment = new ColumnH5Fragment();
                    postJsonContent = CommonUtil.getInvitationDate("inviteddetailsUrl");
                    if (!TextUtils.isEmpty(postJsonContent)) {
                        url = postJsonContent.replace("{0}", URLEncoder.encode(userInfo));
                        Log.d("InvatationRegister", url);
                        args.putString("contentUrl", url);
                    }
                    fragment.setArguments(args);
                    break;
                case 2:
                    fragment = new ColumnH5Fragment();
                    postJsonContent = CommonUtil.getInvitationDate("partakeinstructionUrl");
                    if (!TextUtils.isEmpty(postJsonContent)) {
                        url = postJsonContent.replace("{0}", URLEncoder.encode(userInfo));
                        args.putString("contentUrl", url);
                    }
                    fragment.setArguments(args);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return nameList == null ? 0 : nameList.size();
        }

        /**
         * Queues removal of every non-null fragment known to mFragmentManager on the adapter's
         * transaction.
         */
        public void clearAllFragmentByTagName() {
            List<Fragment> fragments = mFragmentManager.getFragments();
            if (fragments != null && fragments.size() > 0) {
                for (Fragment mFragment : fragments) {
                    if (mFragment != null) {
                        getFragmentTransaction().remove(mFragment);
                    }
                }
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are kept; nothing is destroyed here
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return nameList.get(position);
        }
    }


    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }
}
