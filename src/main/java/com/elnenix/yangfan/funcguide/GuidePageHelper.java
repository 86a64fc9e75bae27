/*
 * Builds function-guide steps from the on-screen rects of views to highlight, then launches
 * TipsActivity with them. showGuidePage checks the process-wide blockShow flag and the rect list.
 * It then asks getGuideData for one or two GuideBean steps per GuideType, marks the type as shown
 * in SPUtil storage, and starts the activity with the steps as a Parcelable list extra. Each
 * step's image rect comes from getGuideViewRect, which places the decoded drawable above or below
 * the first highlighted rect. needShow and the retry-tag methods read and write per-type flags in
 * the same storage.
 */
package com.elnenix.yangfan.funcguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.SPUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.ui.activity.TipsActivity;

import java.util.ArrayList;
import java.util.List;

public class GuidePageHelper {

    /**
     * Position codes stored in GuideBean.knowViewPositon. The main-page steps use CENTER and every
     * other type uses BOTTOM.
     */
    public static final int KNOWVIEW_POSITON_CENTER = 0;
    public static final int KNOWVIEW_POSTION_BOTTOM = 1;

    /**
     * 系统发生错误时，一些页面需要重试时显示引导页，该tag标识系统是否需要重试引导页
     */
    private static final String TAG_RETRY = "needRetryShow";
    /**
     * 压屏。压屏后不主动添加引导页
     */
    private static boolean blockShow = false;

    public static boolean isBlockShow() {
        return blockShow;
    }

    /**
     * While this is true, showGuidePage returns at once for every GuideType. The flag is static,
     * so it stays set for the whole process until cleared here.
     */
    public static void setBlockShow(boolean blockShow) {
        GuidePageHelper.blockShow = blockShow;
    }

    /**
     *
     * @param context
     * @param guideType 引导页类型
     * @param rectList 需要引导的view的矩形区域
     */
    public static void showGuidePage(Context context, GuideType guideType, List<Rect> rectList) {
        KLog.i("showGuidePage");
        // These early returns happen before anything is stored, so a blocked or empty call leaves
        // needShow unchanged for that type.
        if (isBlockShow()) {
            return;
        }
        if (rectList == null || rectList.size() == 0) {
            return;
        }
        KLog.i(String.format("guideType=%s,rectListSize=%s", guideType.name(), rectList.size()));
        ArrayList<GuideBean> guideBeanList = getGuideData(context, guideType, rectList);
        // MAINPAGE_GUIDE with fewer than four rects yields an empty list, and the default branch
        // yields null. In either case nothing is marked as shown and no activity starts.
        if (guideBeanList == null || guideBeanList.size() == 0) {
            return;
        }
        // The shown flag is written before the activity is started; from then on needShow returns
        // false for this type.
        hasShown(guideType);
        gotoGuideAct(context, guideBeanList);
    }

    /**
     * 标识已经显示过新手引导
     * @param guideType
     */
    private static void hasShown(GuideType guideType) {
        KLog.i(String.format("guideType=%s", guideType.name()));
        // Stores false under the enum name, the same key needShow reads, so false there means the
        // guide has already been shown.
        SPUtil.put(AppApplication.getApp(), guideType.name(), false);
    }

    private static void gotoGuideAct(Context context, ArrayList<GuideBean> guideDataList) {
        KLog.i(String.format("guideDataSize=%s", guideDataList.size()));
        Intent intent = new Intent(context, TipsActivity.class);
        // The list goes under the key "key_data". The extras class loader is set to GuideBean's
        // loader so GuideBean entries can be unparcelled from these extras.
        intent.setExtrasClassLoader(GuideBean.class.getClassLoader());
        intent.putParcelableArrayListExtra("key_data", guideDataList);
        context.startActivity(intent);
    }

    private static ArrayList<GuideBean> getGuideData(Context context, GuideType guideType, List<Rect> rectList) {
        KLog.i(String.format("guideType=%s,rectListSize=%s", guideType.name(), rectList.size()));
        switch (guideType) {
            case MAINPAGE_GUIDE:
                //引导页
                ArrayList<GuideBean> guideBeanList = new ArrayList<>();
                // addPlus inserts a rect at index 2 of the caller's own list, so four incoming
                // rects become five. With fewer than four rects nothing is inserted, the size
                // check fails, and an empty list is returned.
                List<Rect> rectListTmp = addPlus(rectList);
                // With four input rects A, B, C, D the list becomes A, B, plus, C, D. Step one
                // circles B and C (indices 1 and 3), and step two circles plus and D (indices 2
                // and 4). A at index 0 is never circled.
                if (rectListTmp.size() >= 5) {
                    GuideBean guideBean1 = new GuideBean();
                    List<Rect> rectListChannelAndPushMsg = new ArrayList<>();
                    //加入频道设置区域
                    rectListChannelAndPushMsg.add(rectListTmp.get(1));
                    //加入消息推送设置区域
                    rectListChannelAndPushMsg.add(rectListTmp.get(3));
                    guideBean1.setCircleRects(rectListChannelAndPushMsg);
                    guideBean1.setKnowViewPositon(KNOWVIEW_POSITON_CENTER);
                    guideBean1.setGuideViewResId(R.drawable.bg_funcguide_section);
                    // The image position is derived from the first rect of this step's list, here
                    // the one at index 1.
                    guideBean1.setGuideViewRect(getGuideViewRect(context, guideType, rectListChannelAndPushMsg, R.drawable.bg_funcguide_section));
                    guideBeanList.add(guideBean1);

                    GuideBean guideBean2 = new GuideBean();//切换频道位置|查看实验室
                    List<Rect> rectListSection = new ArrayList<>();
                    //加入切换频道位置的区域
                    rectListSection.add(rectListTmp.get(2));
                    //加入查看实验室的区域
                    rectListSection.add(rectListTmp.get(4));
                    guideBean2.setCircleRects(rectListSection);
                    guideBean2.setKnowViewPositon(KNOWVIEW_POSITON_CENTER);
                    guideBean2.setGuideViewResId(R.drawable.bg_funcguide_section_2);
                    guideBean2.setGuideViewRect(getGuideViewRect(context, guideType, rectListSection, R.drawable.bg_funcguide_section_2));
                    guideBeanList.add(guideBean2);
                }
                return guideBeanList;
            case NEWPUSHMSG_GUIDE:
                ArrayList<GuideBean> guideBeanList2 = new ArrayList<>();
                GuideBean guideBean = new GuideBean();//收到新消息提示引导页
                // Every incoming rect is circled in this single step, but the image is placed from
                // the first rect only.
                guideBean.setCircleRects(rectList);
                guideBean.setKnowViewPositon(KNOWVIEW_POSTION_BOTTOM);
                guideBean.setGuideViewResId(R.drawable.bg_funcguide_pushmsg);
                guideBean.setGuideViewRect(getGuideViewRect(context, guideType, rectList, R.drawable.bg_funcguide_pushmsg));
                guideBeanList2.add(guideBean);
                return guideBeanList2;
            case SUBSCRIBECHANNEL_GUIDE:
                ArrayList<GuideBean> guideBeanList3 = new ArrayList<>();
                GuideBean guideBean3 = new GuideBean();//订阅频道提示引导页
                guideBean3.setCircleRects(rectList);
                guideBean3.setKnowViewPositon(KNOWVIEW_POSTION_BOTTOM);
                guideBean3.setGuideViewResId(R.drawable.bg_funcguide_channel);
                guideBean3.setGuideViewRect(getGuideViewRect(context, guideType, rectList, R.drawable.bg_funcguide_channel));
                guideBeanList3.add(guideBean3);
                return guideBeanList3;
            case COLUMN_TAB_GUIDE:
                ArrayList<GuideBean> guideBeanList4 = new ArrayList<>();
                List<Rect> rectList1 = new ArrayList<>();
                // Index 0 is always present because showGuidePage has already returned on an empty
                // list. Only this first rect is circled in the first step.
                rectList1.add(rectList.get(0));
                GuideBean guideBean4 = new GuideBean();
                guideBean4.setCircleRects(rectList1);
                guideBean4.setKnowViewPositon(KNOWVIEW_POSTION_BOTTOM);
                guideBean4.setGuideViewResId(R.drawable.bg_funcguide_swipeup_firsttab);
                guideBean4.setGuideViewRect(getGuideViewRect(context, guideType, rectList1, R.drawable.bg_funcguide_swipeup_firsttab));
                guideBeanList4.add(guideBean4);
                //对于除了首页之外的子页面才有收藏按钮
                if (rectList.size() > 1) {
                    List<Rect> rectList2 = new ArrayList<>();
                    rectList2.add(rectList.get(1));
                    GuideBean guideBean5 = new GuideBean();
                    guideBean5.setCircleRects(rectList2);
                    guideBean5.setKnowViewPositon(KNOWVIEW_POSTION_BOTTOM);
                    guideBean5.setGuideViewResId(R.drawable.bg_funcguide_swipeup_favorite);
                    guideBean5.setGuideViewRect(getGuideViewRect(context, guideType, rectList2, R.drawable.bg_funcguide_swipeup_favorite));
                    guideBeanList4.add(guideBean5);
                }
                return guideBeanList4;
            default:
                // showGuidePage treats this null as nothing to show.
                return null;
        }
    }

    /**
     * 把字母之间的线矩形识别成加号矩形
     * @param rectList
     * @return
     */
    private static List<Rect> addPlus(List<Rect> rectList) {
        // Builds the gap between rects 1 and 2: the left edge is rect 1's right edge, the right
        // edge is rect 2's left edge, and top and bottom are copied from rect 1. For rect 1 =
        // (100,50,200,90) and rect 2 = (240,50,340,90), the inserted rect is (200,50,240,90). The
        // passed-in list itself is modified and returned.
        if (rectList.size() >= 4) {
            Rect first = rectList.get(1);
            Rect second = rectList.get(2);
            Rect plus = new Rect(first.right,first.top,second.left,first.bottom);
            //添加一个加号的矩形区域
            rectList.add(2, plus);
        }
        return rectList;
    }

    private static Rect getGuideViewRect(Context context, GuideType guideType, List<Rect> circleRectList, int guideViewResId) {
        KLog.i(String.format("guideType=%s,rectListSize=%s,resId=%d", guideType.name(), circleRectList.size(), guideViewResId));
        Rect guideViewRect;
        // Only the first rect's top and bottom matter. The image always spans x from 0 to the
        // width taken from CommonUtil.getDeviceSize and keeps its decoded height.
        int top = circleRectList.get(0).top;
        int bottom = circleRectList.get(0).bottom;
        // The drawable is decoded in full just to read its pixel height.
        int guideViewHeight = getGuideViewSize(context, guideViewResId).y;
        int width = CommonUtil.getDeviceSize(context).x;
        switch (guideType) {
            case MAINPAGE_GUIDE:
                //引导显示的view要在上面一个区域
                int offset = CommonUtil.dp2px(context, 20);//显示引导的view与框到区域的距离
                // The image ends offset pixels above the circled area. With top 800, image height
                // 300 and offset 40 px, the rect is (0, 460, width, 760).
                guideViewRect = new Rect(0, top - guideViewHeight - offset, width, top - offset);
                break;
            case NEWPUSHMSG_GUIDE:
                //引导显示的view要在下面一个区域
                int offset2 = CommonUtil.dp2px(context, 20);//显示引导的view与框到区域的距离
                // The image starts offset pixels above the area's bottom, so it overlaps the
                // area's lower edge by that much. With bottom 400, height 300 and offset 40 px,
                // the rect is (0, 360, width, 660).
                guideViewRect = new Rect(0, bottom - offset2, width, bottom + guideViewHeight - offset2);
                break;
            case SUBSCRIBECHANNEL_GUIDE:
                int offset3 = CommonUtil.dp2px(context, 20);//显示引导的view与框到区域的距离
                // Placed above the area with a 20 dp gap, the same as the main page.
                guideViewRect = new Rect(0, top - guideViewHeight - offset3, width, top - offset3);
                break;
            case COLUMN_TAB_GUIDE:
                //引导显示的view要在下面一个区域
                int offset4 = CommonUtil.dp2px(context, 10);//显示引导的view与框到区域的距离
                // Same placement as the push-message guide, but with a smaller 10 dp overlap.
                guideViewRect = new Rect(0, bottom - offset4, width, bottom + guideViewHeight - offset4);
                break;
            default:
                // None of the four current GuideType values reach this branch; it gives a
                // zero-height rect.
                guideViewRect = new Rect(0, 0, width, 0);
                break;
        }
        return guideViewRect;
    }

    private static Point getGuideViewSize(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        return new Point(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * 引导页是否需要显示
     * @param guideType
     * @return
     */
    public static boolean needShow(GuideType guideType){
        // Falls back to true when nothing is stored, so each type needs showing until hasShown
        // writes false for it.
        boolean needShow = (boolean) SPUtil.get(AppApplication.getApp(), guideType.name(), true);
        KLog.i(String.format("guideType=%s,needShow=%b", guideType.name(), needShow));
        return needShow;
    }


    /**
     * 标识一些页面发生错误需要重试时显示引导页
     */
    public static void saveNeedRetryShowTag(GuideType guideType){
        // The key is the type name plus "_needRetryShow", for example
        // "MAINPAGE_GUIDE_needRetryShow", kept separate from that type's needShow key.
        String tag = String.format("%s_%s", guideType.name(), TAG_RETRY);
        KLog.i(String.format("guideType=%s", tag));
        SPUtil.put(AppApplication.getApp(), tag, true);
    }


    /**
     * 检查标识，决定是否需要重试显示引导页
     * @return
     */
    public static boolean needRetryShow(GuideType guideType){
        String tag = String.format("%s_%s",guideType.name(), TAG_RETRY);
        // Falls back to false. Within this class, only saveNeedRetryShowTag writes this key, and
        // it always writes true.
        boolean needRetry = (boolean) SPUtil.get(AppApplication.getApp(), tag, false);
        KLog.i(String.format("guideType=%s,needRetry=%b", tag, needRetry));
        return needRetry;
    }

}
