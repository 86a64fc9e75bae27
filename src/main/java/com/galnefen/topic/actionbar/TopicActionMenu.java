/*
 * Builds an action bar with a tappable comment hint and rows of icon items that can carry a number
 * badge. Each item passed to setMenuItems or setMenuItemsFront gets its own inflated view. That
 * view is tagged with the item id and mapped back to the item, so a click can be turned into its
 * item and a later update can find the view by id. Updates change the item object and then re-run
 * the same binding step that first set the view up. Taps on the hint and on items go to one
 * MenuItemClickListener when one is set.
 */
package com.galnefen.topic.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.topic.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TopicActionMenu extends RelativeLayout {

    /**
     * Receives views from setMenuItems, and is the only container the update methods search.
     */
    private LinearLayout itemContainer;
    /**
     * Receives views from setMenuItemsFront.
     */
    private LinearLayout itemContainerFront;

    /**
     * Holds only the items of the latest setMenuItems or setMenuItemsFront call, because each call
     * clears it first.
     */
    private ArrayList<TopicActionMenuItem> barItems;

    /**
     * Maps each inflated item view to its item; the click listener and the select and number
     * updates read items from here.
     */
    private Map<View, TopicActionMenuItem> itemsViewMap;

    private InternalItemOnClickListener internalItemOnClickListener;

    private MenuItemClickListener mMenuItemClickListener;

    private int mCommentRes;

    private TextView mCommentHint;

    public TopicActionMenu(Context context) {
        this(context, null);
    }

    public TopicActionMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view before initView runs, because the lookups there need
     * its children to exist.
     */
    public TopicActionMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.topic_actionbar_layout, this,
                true);
        initView();
        initData();
    }

    private void initView() {
        itemContainer = findViewById(R.id.view_container);
        itemContainerFront = findViewById(R.id.view_container_inner_front);
        mCommentHint = findViewById(R.id.comment_hint_tv);
        // Taps on the hint go to onInputClick and are dropped while no listener is set.
        mCommentHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenuItemClickListener != null) {
                    mMenuItemClickListener.onInputClick();
                }
            }
        });
    }

    private void initData() {
        barItems = new ArrayList();
        itemsViewMap = new HashMap();
        internalItemOnClickListener = new InternalItemOnClickListener(this);
    }

    /**
     * Only the background drawable changes; the click listener stays active either way.
     */
    public void enableCommentHint(boolean isEnable) {
        mCommentHint.setBackgroundResource(isEnable ? R.drawable.topic_bg_comment_txt_shape : R.drawable.bg_comment_txt_disable_shape);
    }

    public void showCommentHint(boolean isShow) {
        mCommentHint.setVisibility(isShow ? VISIBLE : GONE);
    }

    public TextView getCommentView() {
        return mCommentHint;
    }

    private Map<View, TopicActionMenuItem> getItemsViewMap() {
        return itemsViewMap;
    }

    public void setCommentRes(int mCommentRes) {
        this.mCommentRes = mCommentRes;
    }

    public int getCommentRes() {
        return mCommentRes;
    }

    /**
     * Null or empty input leaves the bar unchanged. New views are appended to itemContainer, and
     * views and map entries from earlier calls are kept.
     */
    public void setMenuItems(ArrayList<TopicActionMenuItem> items) {
        if (items == null || items.size() <= 0) {
        } else {
            barItems.clear();
            barItems.addAll(items);
            Iterator it = items.iterator();

            while (it.hasNext()) {
                TopicActionMenuItem item = (TopicActionMenuItem) it.next();
                View view = LayoutInflater.from(getContext()).inflate(R.layout
                        .topic_actionbar_item_layout, this, false);
                initItemViewData(view, item);
                itemsViewMap.put(view, item);
                // The id tag lets the update methods find this view by item id, and the map entry
                // lets a click find the item.
                view.setTag(R.id.menue_item, item.getId());
                view.setOnClickListener(internalItemOnClickListener);
                itemContainer.addView(view);
            }
        }
    }

    /**
     * Works like setMenuItems but fills itemContainerFront. barItems is again replaced by this
     * batch, so it no longer lists items from an earlier call.
     */
    public void setMenuItemsFront(ArrayList<TopicActionMenuItem> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        barItems.clear();
        barItems.addAll(items);
        Iterator it = items.iterator();

        while (it.hasNext()) {
            TopicActionMenuItem item = (TopicActionMenuItem) it.next();
            View view = LayoutInflater.from(getContext()).inflate(R.layout
                    .topic_actionbar_item_layout, this, false);
            initItemViewData(view, item);
            itemsViewMap.put(view, item);
            view.setTag(R.id.menue_item, item.getId());
            view.setOnClickListener(internalItemOnClickListener);
            itemContainerFront.addView(view);
        }
    }


    /**
     * Re-binds the first itemContainer child whose tag equals the item's id, using updateItem's
     * icon, selection and text. itemsViewMap still points at the old item object, so later clicks
     * report that object.
     */
    public void updateMenuItem(TopicActionMenuItem updateItem) {
        if (updateItem == null || barItems == null) {
            return;
        }
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = itemContainer.getChildAt(i);
            if (childAt == null || childAt.getTag(R.id.menue_item) == null) {
                continue;
            }
            int tagInt = (int) childAt.getTag(R.id.menue_item);
            if (tagInt == updateItem.getId()) {
                initItemViewData(childAt, updateItem);
                break;
            }
        }
    }

    /**
     * Ids of zero or below are ignored. In the first matching child, the item's selected flag is
     * set and the view re-bound only if the item has select support; a match without that support
     * ends the search with no change.
     */
    public void updateItemSelectStatus(int id, boolean isSelected) {
        if (id <= 0) {
            return;
        }
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = itemContainer.getChildAt(i);
            if (childAt == null || childAt.getTag(R.id.menue_item) == null) {
                continue;
            }
            int tagInt = (int) childAt.getTag(R.id.menue_item);
            if (tagInt == id) {
                TopicActionMenuItem menuItem = itemsViewMap.get(childAt);
                if (menuItem.isHasSelectFunc()) {
                    menuItem.setSelected(isSelected);
                    initItemViewData(childAt, menuItem);
                }
                break;
            }
        }
    }

    /**
     * Stores number as the item's text and re-binds the view, so a null or empty string hides the
     * badge.
     */
    public void updateItemNumber(int id, String number) {
        if (id <= 0) {
            return;
        }
        int childCount = itemContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = itemContainer.getChildAt(i);
            if (childAt == null || childAt.getTag(R.id.menue_item) == null) {
                continue;
            }
            int tagInt = (int) childAt.getTag(R.id.menue_item);
            if (tagInt == id) {
                TopicActionMenuItem menuItem = itemsViewMap.get(childAt);
                menuItem.setTxtString(number);
                initItemViewData(childAt, menuItem);
                break;
            }
        }
    }

    /**
     * The icon is set only when its resource id is above zero, and its selected state is applied
     * only to items with select support. Other icons keep whatever state the view already had. For
     * example, an item with text "12" shows the badge reading 12, while text "" hides it.
     */
    private void initItemViewData(View view, TopicActionMenuItem item) {
        if (view == null || item == null) {
            return;
        }
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        TextView tvNum = view.findViewById(R.id.tv_number);
        if (item.getImgResourceId() > 0) {
            ivIcon.setImageResource(item.getImgResourceId());
            if (item.isHasSelectFunc()) {
                ivIcon.setSelected(item.isSelected());
            }
        }
        if (TextUtils.isEmpty(item.getTxtString())) {
            tvNum.setVisibility(GONE);
        } else {
            tvNum.setVisibility(VISIBLE);
            tvNum.setText(item.getTxtString());
        }
    }

    public void setMenuItemClickListener(MenuItemClickListener menuItemClickListener) {
        this.mMenuItemClickListener = menuItemClickListener;
    }

    /**
     * Holds the menu weakly and maps the tapped view back to its item before calling onItemClick.
     * A view missing from the map, or a missing listener, makes the tap do nothing.
     */
    private class InternalItemOnClickListener implements OnClickListener {

        private WeakReference<TopicActionMenu> actionBarRef;

        private InternalItemOnClickListener(TopicActionMenu actionBar) {
            actionBarRef = new WeakReference(actionBar);
        }

        public void onClick(View v) {
            TopicActionMenu actionBar = actionBarRef.get();
            if (actionBar != null) {
                TopicActionMenuItem item = (TopicActionMenuItem) actionBar.getItemsViewMap().get(v);
                if (item != null) {
                    if (mMenuItemClickListener != null) {
                        mMenuItemClickListener.onItemClick(item);
                    }
                }
            }
        }
    }
}
