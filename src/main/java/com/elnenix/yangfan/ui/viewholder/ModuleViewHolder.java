/*
 * Hosts one module view per row inside the module_container LinearLayout and picks the kind of
 * view from the ModuleEntity type. Each holder caches at most one instance of each view kind in
 * its fields and reuses it on later binds, calling refreshData instead of building it again. Most
 * newly built views get their initData posted. Every bind that shows a view clears rootll first
 * and adds a single child, which is why getCurView and refreshData only look at child 0.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.CommColChannelView;
import com.elnenix.yangfan.db.entity.ModuleEntity;
import com.elnenix.yangfan.module.BaseModuleView;
import com.elnenix.yangfan.module.BraceAdView;
import com.elnenix.yangfan.module.ChnModuleView;
import com.elnenix.yangfan.module.FocusPicsView;
import com.elnenix.yangfan.module.H5ModuleView;
import com.elnenix.yangfan.module.HorizontalMenuView;
import com.elnenix.yangfan.module.UncompatibleDataView;

public class ModuleViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout rootll = null;
    private FocusPicsView focusPicsView = null;
    /**
     * Holds the module id and style of the cached focusPicsView joined as id|style, and is used to
     * tell whether that view still fits the bound bean.
     */
    private String focusPicsKey = null;
    private HorizontalMenuView horizontalMenuView = null;
    private CommColChannelView commColChannelView = null;
    private BraceAdView braceAdView = null;
    private H5ModuleView H5View  = null ;
    private ChnModuleView chnModuleView  = null ;
    private UncompatibleDataView uncompatibleDataView;


    public ModuleViewHolder(View itemView) {
        super(itemView);
        rootll = (LinearLayout) itemView.findViewById(R.id.module_container);

    }

    /**
     * Returns the single module view now shown, or null when the container is missing or empty.
     */
    public View getCurView(){
        View curView = null;
        if (rootll != null && rootll.getChildCount() > 0) {
            curView = rootll.getChildAt(0);
        }
        return curView;
    }

    /**
     * Asks the current child to reload its data only when it is a BaseModuleView; an empty
     * container or any other kind of view is left alone.
     */
    public void refreshData(){
        if (rootll != null && rootll.getChildCount() > 0) {
            View curView = rootll.getChildAt(0);
            if (curView instanceof BaseModuleView) {
                BaseModuleView ids = (BaseModuleView) curView;
                ids.refreshData();
            }
        }
    }

    public void bindViewHolder(final Context context, final ModuleEntity bean, boolean isFirstLocate ) {
        bindViewHolder(context, bean,isFirstLocate,false);
    }

    /**
     * A null bean leaves the row exactly as it was.
     */
    public void bindViewHolder(final Context context, final ModuleEntity bean, boolean isFirstLocate ,boolean isUpdate) {

        if( null != bean ){
            switch (bean.getType()){
                case 1:
                    KLog.i("ModuleViewHolder focusPicsView");
                    // For example, module id 7 with style 2 gives the key 7|2. A change in either
                    // part builds a new FocusPicsView, because the style is fixed in its
                    // constructor.
                    String focusKey = bean.getId() + "|" + bean.getStyle();
                    if (focusPicsView == null || !focusKey.equals(focusPicsKey)) {
                        KLog.i("ModuleViewHolder focusPicsView==null");
                        // A new view is created when the bean's style or module id differs from
                        // the cached view's. Otherwise the same view is refreshed.
                        focusPicsKey = focusKey;
                        focusPicsView = new FocusPicsView(context,bean.getStyle());
                        focusPicsView.setModuleId(bean.getId());

                        // initData is posted rather than called, so it runs later on the UI
                        // thread, after this view has been added to rootll below.
                        focusPicsView.post(new Runnable() {
                            @Override
                            public void run() {
                                focusPicsView.initData();
                            }
                        });
                    } else {
                        KLog.i("ModuleViewHolder focusPicsView refresh");
                        focusPicsView.refreshData();
                    }
                    // Removing all children first keeps exactly one child in the container. It
                    // also detaches the cached view before it is added again, since a view that
                    // still has a parent cannot be added.
                    rootll.removeAllViews();
                    rootll.addView(focusPicsView);
                    break;

                case 2:
                    KLog.i("ModuleViewHolder horizontalMenuView");
                    // Unlike the focus view, this one is built once per holder: later binds only
                    // refresh it, even if the bean's id or style differ.
                    if (horizontalMenuView == null) {
                        KLog.i("ModuleViewHolder horizontalMenuView==null");
                        horizontalMenuView = new HorizontalMenuView(context,bean.getStyle());
                        horizontalMenuView.setModuleId(bean.getId());

                        horizontalMenuView.post(new Runnable() {
                            @Override
                            public void run() {
                                horizontalMenuView.initData();
                            }
                        });
                    } else {
                        KLog.i("ModuleViewHolder horizontalMenuView refresh");
                        horizontalMenuView.refreshData();
                    }
                    rootll.removeAllViews();
                    rootll.addView(horizontalMenuView);
                    break;
                case 3:
                    KLog.i("ModuleViewHolder commColChannelView");
                    if (commColChannelView == null) {
                        KLog.i("ModuleViewHolder commColChannelView==null");
                        commColChannelView = new CommColChannelView(context);
                        commColChannelView.setModuleId(bean.getId());

                        commColChannelView.post(new Runnable() {
                            @Override
                            public void run() {
                                commColChannelView.initData();
                            }
                        });
                    } else {
                        KLog.i("ModuleViewHolder commColChannelView refresh");
                        commColChannelView.refreshData();
                    }
                    rootll.removeAllViews();
                    rootll.addView(commColChannelView);
                    break;
                case 11:
                    KLog.i("ModuleViewHolder braceAdView");
                    if (braceAdView == null) {
                        KLog.i("ModuleViewHolder braceAdView==null");
                        braceAdView = new BraceAdView(context);
                        braceAdView.setModuleId(bean.getId());
                        braceAdView.post(new Runnable() {
                            @Override
                            public void run() {
                                braceAdView.initData();
                            }
                        });
                    } else {
                        KLog.i("ModuleViewHolder braceAdView refresh");
                        braceAdView.refreshData();
                    }
                    rootll.removeAllViews();
                    rootll.addView(braceAdView);
                    break;

                case 4:
                case 12:
                case 13:
                case 17:
                case 18:
                case 19:
                    // One ChnModuleView serves all six of these types. The entity is set again on
                    // each bind so that refreshData works on the current bean.
                    if( null == chnModuleView ){
                        chnModuleView = new ChnModuleView(context);
                        chnModuleView.setModuleEntity(bean);
                        chnModuleView.post(new Runnable() {
                            @Override
                            public void run() {
                                chnModuleView.initData();
                            }
                        });
                    }else{
                        chnModuleView.setModuleEntity(bean);
                        chnModuleView.refreshData();
                    }

                    rootll.removeAllViews();
                    rootll.addView(chnModuleView);
                    break;
                case 5:
                case 6:
                case 7:
                case 10:
                case 20:
                case 21:
                case 22:
                case 23:
                    // These types show nothing new: the switch leaves rootll untouched, so
                    // whatever view an earlier bind added stays in place.
                    break;

                default:
                    // The title that names the unknown type is set only when the view is first
                    // built. Later binds call updateView and keep that first title.
                    if( null == uncompatibleDataView ){
                        uncompatibleDataView = new UncompatibleDataView(context);
                        uncompatibleDataView.setTitle("无法识别的模块(type:"+bean.getType()+")");
                    }else{
                        uncompatibleDataView.updateView();
                    }
                    rootll.removeAllViews();
                    rootll.addView(uncompatibleDataView);
                    break;
            }
        }

    }

    /**
     * 当前模块是否支持
     */
    public static boolean supportModule(int type){
        // Returns true only for types 1, 2, 3 and 11, the ones that have their own dedicated view
        // in bindViewHolder. Types handled by ChnModuleView or by the placeholder return false.
        if( type == 1  ||type == 3
                || type == 2
                || type == 11 ){
            return true;
        }
        return false;
    }
}
