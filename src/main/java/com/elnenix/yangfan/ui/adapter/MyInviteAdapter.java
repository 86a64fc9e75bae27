/*
 * Fills pager pages with web pages taken from a list of invite entries, using each entry's title
 * as the page title. getItem creates a fresh web fragment each time. Before the fragment is
 * attached, preAttachToPage gives it its entry's URL and a URL hook. The hook catches special
 * "ifjs:" links from the page: two open the invite bank screen in one of two modes, and one shows
 * a share dialog built from the user's nickname, the decoded share text and an invite link
 * carrying the user id.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galnefen.android.log.KLog;
import com.tencent.smtt.sdk.WebView;
import com.elnenix.yangfan.component.AppWebLayout;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ShareDataBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;
import com.elnenix.yangfan.ui.activity.WebViewFragment;
import com.elnenix.yangfan.ui.biz.BizLogin;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class MyInviteAdapter extends FragmentPagerAdapter {
    private List<InviteInfoBean> datalist;

    private Context mContext;

    public MyInviteAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.mContext = context;
    }

    /**
     * Stores the reference without calling any notify method.
     */
    public void setDatalist(List<InviteInfoBean> datalist) {
        this.datalist = datalist;
    }

    @Override
    public Fragment getItem(int position, String tag) {
        return new WebViewFragment();
    }

    @Override
    public int getCount() {
        return datalist == null ? 0 : datalist.size();
    }

    @Override
    protected void preAttachToPage(int position, Fragment fragment, boolean toAttach) {
        super.preAttachToPage(position, fragment, toAttach);
        // The cast holds because getItem only ever creates a WebViewFragment.
        WebViewFragment webViewFragment = (WebViewFragment)fragment;
        webViewFragment.setStaticUrl(datalist.get(position).url);
        webViewFragment.setOverrideUrlCallback(new AppWebLayout.OverrideUrlCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // contains matches the action anywhere in the URL. Returning true stops the web
                // view from loading these links; any other URL returns false and loads normally.
                if( s.contains("ifjs:?action=jumpToYqb&keywords=")){
                    // true opens the invite bank screen for the jumpToYqb action; the jumpToJfb
                    // branch below passes false.
                    GotoActivityHelper.gotoMyInviteBankActivity(mContext,true);

                    return true;
                }else if(s.contains("ifjs:?action=jumpToJfb&keywords=")){
                    GotoActivityHelper.gotoMyInviteBankActivity(mContext,false);

                    return true;
                }else if(s.contains("ifjs:?action=inviteShare&keywords=")) {
                    String name = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_NICKNAME, "");
                    // The share text is whatever follows the action prefix, percent-decoded by
                    // getUTF8XMLString.
                    String content = s.replace("ifjs:?action=inviteShare&keywords=","");

                    String share_text = getUTF8XMLString(content);

                    KLog.d(share_text);
                    ShareDataBean dataBean = new ShareDataBean();
                    // The nickname falls back to an empty string when none is stored, giving a
                    // title with no name in front.
                    dataBean.setTitle(String.format("%s邀请您加入扬帆", name));
                    dataBean.setText(share_text);
                    dataBean.setTitleurl(String.format("https://invitecode.example/yz_recommend/resources/file/page/yf_2016_yqmfx.html?userUnique=%s", BizLogin.getUserId()));

                    ShareDialogBuilder.with(mContext)
                        .setShareData(dataBean)
                        .build()
                        .show();
                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null list gives an empty title instead of failing.
        if(datalist==null){
            return "";
        }

        return datalist.get(position).title;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    /**
     * Round-trips the text through UTF-8 bytes and then URL-decodes it, so "a+b%20c" becomes "a b
     * c". If an encoding is unsupported, the empty initial value is returned.
     */
    public String getUTF8XMLString(String xml) {
        // A StringBuffer Object
        StringBuffer sb = new StringBuffer();
        sb.append(xml);
        String xmString = "";
        String xmlUTF8="";
        try {
            // new String(bytes) decodes with the platform default charset, which is UTF-8 on
            // Android, so this step gives back the same text there.
            xmString = new String(sb.toString().getBytes("UTF-8"));
            xmlUTF8 = URLDecoder.decode(xmString, "UTF-8");
            System.out.println("utf-8 编码：" + xmlUTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return xmlUTF8;
    }

    /**
     * Non-static inner class, so instances can only be created through an adapter instance.
     */
    public class InviteInfoBean {
        public String url;
        public String title;

        public InviteInfoBean(String url, String title) {
            this.url = url;
            this.title = title;
        }
    }
}
