/*
 * Acts as an invisible hand-off screen for deep links: onCreate passes the launching intent's data
 * URI to dealYangFanUriData and then finishes at once. dealYangFanUriData is public and static, so
 * other code can call it with any Context. It reads the "page" query parameter to choose a
 * destination and the JSON in the "params" query parameter for the ids. It then hands off to
 * GotoActivityHelper. A missing URI, an empty stored pass token, or missing or unparsable params
 * lead to WelcomeActivity and return true. An unmatched page, an album URL without "albumList/",
 * or a URI with no query shows an incompatibility hint and returns false.
 */
package com.elnenix.yangfan.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.scancode.qrcode.utils.CaptureDecodeHelper;
import com.elnenix.yangfan.ui.biz.UncompatibleDataHit;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 页面跳转的中间页
 *
 */
public class JumpActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri uri = getIntent().getData();
		dealYangFanUriData(this, uri, true);
		// The target activity has already been started by dealYangFanUriData, so finishing here
		// removes this screen from the back stack.
		finish();
	}

	/**
	 * Values of the "page" query parameter; they are compared with equals, so matching is exact
	 * and case-sensitive.
	 */
	private static final String PAGE_LIVEDETAIL = "liveDetail";
	private static final String PAGE_LIVESHOW = "liveShow";
	private static final String PAGE_VIDEO = "video";
	private static final String PAGE_CHANNELMAIN = "channelMain";
	private static final String PAGE_LINK = "link";
	private static final String PAGE_SUJECT_DETAIL = "subjectDetail";
	private static final String PAGE_ALBUMDETAIL = "albumDetail";
	private static final String PAGE_NEWSDETAIL = "newsDetail"; // 新闻资讯明细
	private static final String PAGE_SHOP = "yfShop";
	private static final String PAGE_WEB = "web";
	private static final String PAGE_ARTICLE = "article";
	private static final String PAGE_QA = "qa";
	private static final String PAGE_CHANNELSET = "channelSet";
	private static final String PAGE_CIRCLE_MAIN = "circleDetail";
	private static final String PAGE_TOPIC_MAIN = "topicDetail";
	private static final String PAGE_TOPIC_GOV = "govAffairs";

	/**
	 * 处理uri中的数据并跳转到对应页面
	 *
	 * @param context
	 * @param uri
	 * @param showtoast 不支持时true以toast提示，false以对话框提示
	 * @return true：正常处理／返回绑定栏目，false:不跳转，不处理
	 */
	public static boolean dealYangFanUriData(Context context, Uri uri, boolean showtoast) {
		// A launch without data still lands the user somewhere: WelcomeActivity, reported as
		// handled.
		if (uri == null) {
			Intent welcome = new Intent(context, WelcomeActivity.class);
			context.startActivity(welcome);
			return true;
		}
		KLog.d("uri:" + uri.toString());
		String query = uri.getQuery();
		KLog.d("query:" + query);
		// A null or empty query skips all dispatch and falls through to the unsupported branch at
		// the end.
		if (!TextUtils.isEmpty(query)) {
			// With no stored pass token the link is not dispatched; WelcomeActivity opens instead
			// and the method still returns true.
			String token = SettingDao.getDao().getKeyValue(ConfigType.KEY_PASS_TOKEN, "");
			if (TextUtils.isEmpty(token)) {
				KLog.i("没有系统参数时，直接跳转到welcomeActivity");
				Intent welcome = new Intent(context, WelcomeActivity.class);
				context.startActivity(welcome);
				return true;
			}
			String params = uri.getQueryParameter("params");
			if (TextUtils.isEmpty(params)) {
				Intent welcome = new Intent(context, WelcomeActivity.class);
				context.startActivity(welcome);
				return true;
			}
			JSONObject jsonObj;
			try {
				// Any decoding or JSON failure is caught below and sends the user to
				// WelcomeActivity rather than failing.
				jsonObj = new JSONObject(URLDecoder.decode(params, "UTF-8"));
			} catch (Exception e) {
				KLog.e("捕获到的异常", e);
				Intent welcome = new Intent(context, WelcomeActivity.class);
				context.startActivity(welcome);
				return true;
			}
			// A missing page gives null, which matches no constant and reaches the final
			// unsupported branch.
			String page = uri.getQueryParameter("page");

			// optString returns "" for an absent key, so destinations receive empty ids rather
			// than null.
			if (PAGE_CHANNELMAIN.equals(page)) {
				// 栏目首页的跳转
				GotoActivityHelper.gotoChannelDetailAcitivity(context,
						jsonObj.optString("channelid"));
			} else if (PAGE_LIVEDETAIL.equals(page)) {
				// 直播节目详情
				GotoActivityHelper.gotoProgramDetailAcitivity(context,
						jsonObj.optString("programid"));
			} else if (PAGE_LIVESHOW.equals(page)) {
				// 直播全屏（视频）
				GotoActivityHelper.gotoShowFullScreenActivity(context,
						jsonObj.optString("programid"));
			} else if (PAGE_VIDEO.equals(page)) {
				// 播放视频
				GotoActivityHelper.gotoPlayVideoActivity(context,
						jsonObj.optString("videoid"), "");

			} else if (PAGE_SUJECT_DETAIL.equals(page)) {
				// 专题详情
				GotoActivityHelper.gotoSubjectDetailActivity(context,
						jsonObj.optString("subjectId"));
			} else if (PAGE_ALBUMDETAIL.equals(page)) {
				// 专辑详情
				String albumDetailUrl = jsonObj.optString("albumDetailUrl");
				// The album id is everything after "albumList/". For example, ".../albumList/123"
				// gives start pointing at "albumList/", and start + 10, the length of that marker,
				// leaves "123".
				int start = albumDetailUrl.indexOf("albumList/");
				if (start < 0) {
					// showtoast false shows a dialog hint, true shows a toast; the same choice
					// recurs in the other unsupported branches.
					if (!showtoast) {
						UncompatibleDataHit.hintUncompatibale(context, true);
					} else {
						UncompatibleDataHit.ToastUncompatibale(context);
					}
					return false;
				}
				int end = albumDetailUrl.length();
				String albumId = albumDetailUrl.substring(start + 10, end);
				albumId = CaptureDecodeHelper.getFixedLength(albumId);
				KLog.d("albumId : " + albumId);
				GotoActivityHelper.gotoAlbumNativeActivity(context, albumId);
			} else if (PAGE_NEWSDETAIL.equals(page)) {
				// An audio item with an albumId opens its album page; without one it opens the
				// audio player by "id".
				String type = jsonObj.optString("type");
				if ("audio".equals(type)) {// 音频
					String albumId = jsonObj.optString("albumId");
					if (!TextUtils.isEmpty(albumId)) {
						GotoActivityHelper.gotoAlbumNativeActivity(context,
								jsonObj.optString("albumId"));
					} else {
						GotoActivityHelper.gotoPlayAudioActivity(context,
								jsonObj.optString("id"), "");
					}
				} else {
					// Any type other than "audio", "article" or "atlas" keeps 3.
					int cmsContentType = 3;
					if ("article".equals(type)) {
						cmsContentType = 22;
					} else if ("atlas".equals(type)) {
						cmsContentType = 23;
					}
					GotoActivityHelper.gotoInforHtmlActivity(context,
							jsonObj.optString("newsUrl"),
							jsonObj.optString("channelId"),
							jsonObj.optString("channelName"),
							jsonObj.optString("id"),
							cmsContentType);
				}
			} else if (PAGE_LINK.equals(page)) {
				// 链接详情
				GotoActivityHelper.gotoLinkDetailActivity(context,
						jsonObj.optString("linkid"));
			} else if (PAGE_SHOP.equals(page)) {
				// 打开商城页面
				GotoActivityHelper.gotoShopProductDetailActivity(context,
						jsonObj.optString("productUrl"));

			} else if (PAGE_WEB.equals(page)) {
				// 打开浏览器界面
				GotoActivityHelper.gotoComWebPage(context,
						jsonObj.optString("url"), true);

			} else if (PAGE_ARTICLE.equals(page)) {
				// 文章
				GotoActivityHelper.gotoArticleDetailActivity(
						jsonObj.optString("id"), context);
			} else if (PAGE_QA.equals(page)) {
				// 问答
				GotoActivityHelper.gotoQuestionActivity(
						jsonObj.optString("id"), context);
			} else if (PAGE_CHANNELSET.equals(page)) {
				// 栏目集页面
				GotoActivityHelper.gotoChannelSetActivity(context,
						jsonObj.optString("channelSetId"), null);
			} else if (PAGE_CIRCLE_MAIN.equals(page)) {
				// 圈子
				GotoActivityHelper.gotoCircleListActivity(
						jsonObj.optString("id"), context);
			} else if (PAGE_TOPIC_MAIN.equals(page)) {
				// 话题
				GotoActivityHelper.gotoTopicListActivity(jsonObj.optString("id"), context);
			} else if(PAGE_TOPIC_GOV.equals(page)) {
				String id = jsonObj.optString("id");
				// 没有id时使用默认的政务模块id
				String termId = "8ad1ad44602fef3401603089a06500d0";
				// A non-empty "id" from params overrides the default term id.
				if(!TextUtils.isEmpty(id)) {
					termId = id;
				}
				GotoActivityHelper.gotoChnModuleSubBlockActivity(context, termId,
						null, null);
			} else {
				// The page value is present but matches no known destination.
				if (!showtoast) {
					UncompatibleDataHit.hintUncompatibale(context, true);
				} else {
					UncompatibleDataHit.ToastUncompatibale(context);
				}

				return false;
			}
		} else {
			// Reached when the URI has no query string at all.
			if (!showtoast) {
				UncompatibleDataHit.hintUncompatibale(context, true);
			} else {
				UncompatibleDataHit.ToastUncompatibale(context);
			}
			return false;
		}
		// Reached only after one of the matched branches started navigation.
		return true;
	}
}
