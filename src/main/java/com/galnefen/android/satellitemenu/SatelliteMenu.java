/*
 * Implements an expanding action menu as a full-screen FrameLayout: a main button toggles a grid
 * of item views that animate out from it and back, and a clicked item's id is reported once the
 * menu has closed. addItems builds two views per item, one that carries the out and in animations
 * and a clone laid out at the final spot that receives clicks, and maps both to the item in
 * viewToItemMap. The rotated flag and the plusAnimationActive guard are shared by the main-button
 * click, expand and close, so only one main-button animation runs at a time. Nested listeners swap
 * visibility between each item's view and clone as animations start and end, and deliver the click
 * event when the clicked item's closing animation ends. Settings come from XML attributes or
 * setters; the gap provider, spacing, distance and duration setters rebuild the items, and most
 * settings survive through SavedState.
 */
package com.galnefen.android.satellitemenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Measures itself to the full display size and is clickable only while open, so its
 * half-transparent background acts as a scrim that takes touches meant for views behind it.
 */
public class SatelliteMenu extends FrameLayout {

    /** Default values for satellite menu items */
    private static final float DEFAULT_TOTAL_SPACING_DEGREES = 180f;
    private static final boolean DEFAULT_CLOSE_ON_CLICK = true;
    private static final int DEFAULT_EXPAND_DURATION = 300;
    /**
     * Used as raw pixels, both as the attribute fallback and as the height of the bottom row of
     * items.
     */
    private static final int DEFAULT_SATELLITE_DISTANCE = 200;
    /** Number of items shown in one line.*/
    private static final int DEFAULT_SINGLE_LINE_COUNT = 4;


    /**
     * Receives the id of a clicked item after the menu has finished closing following that click.
     */
    public static interface SateliteClickedListener {

        void eventOccured(int id);
    }

    /**
     * This {@link Callback} allows the external class to prepare the menu data when the main
     * button is pressed while the menu has no items.
     */
    public static interface Callback {

        /**
         * The method to be called when the main button is pressed and the menu has no items
         *
         * @return true if the menu should be opened; false otherwise.
         */
        boolean prepareData();
    }

    private Context mContext;
    /**
     * addItems appends to this list, so resetItems empties it before re-adding, or every item
     * would appear twice.
     */
    private List<SatelliteMenuItem> menuItems = new ArrayList<SatelliteMenuItem>();
    /**
     * Each item is a key twice, once for its animated view and once for its clickable clone; both
     * keys map to the same SatelliteMenuItem, so a flag set through one key is seen through the
     * other.
     */
    private Map<View, SatelliteMenuItem> viewToItemMap = new HashMap<View, SatelliteMenuItem>();
    private ImageView imgMain;
    private Point deviceSize;
    /**
     * Set while a main-button animation runs; it is cleared by the listener built in init when
     * that animation ends, or directly by openItems and closeItems when they have nothing to
     * animate.
     */
    private AtomicBoolean plusAnimationActive = new AtomicBoolean(false);
    private SateliteClickedListener itemClickedListener;
    private InternalSatelliteOnClickListener internalItemClickListener;
    private Callback callback;
    private IDegreeProvider gapDegreesProvider = new DefaultDegreeProvider();
    /**
     * True while the menu is open or opening; it flips when an animation starts, not when it ends.
     */
    private boolean rotated = false;
    /**
     * Written only by recalculateMeasureDiff and carried through SavedState.
     */
    private int measureDiff = 0;
    private float totalSpacingDegree = DEFAULT_TOTAL_SPACING_DEGREES;
    private int satelliteDistance = DEFAULT_SATELLITE_DISTANCE;
    private int expandDuration = DEFAULT_EXPAND_DURATION;
    private boolean closeItemsOnClick = DEFAULT_CLOSE_ON_CLICK;
    /**
     * Columns per row in the item grid; addItems divides by it and takes it as a modulus, so it
     * must stay above zero.
     */
    private int singleLineCount = DEFAULT_SINGLE_LINE_COUNT;
    private Animation mainRotateLeft;
    private Animation mainRotateRight;
    private RelativeLayout rlMain;

    public SatelliteMenu(Context context) {

        super(context);
        init(context, null, 0);
    }

    public SatelliteMenu(Context context, AttributeSet attrs) {

        super(context, attrs);
        init(context, attrs, 0);
    }

    public SatelliteMenu(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public void setCallback(Callback callback) {

        this.callback = callback;
    }

    /**
     * Must run before anything touches imgMain or rlMain: it inflates sat_main into this layout
     * and looks both up. deviceSize is captured once here and later drives both measurement and
     * the items' x positions.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        deviceSize = getDeviceSize(context);
        LayoutInflater.from(context).inflate(R.layout.sat_main, this, true);
        imgMain = (ImageView) findViewById(R.id.sat_main);
        imgMain.setImageResource(R.drawable.icon_fab_centercross);
        rlMain = (RelativeLayout) findViewById(R.id.rl_main);
        rlMain.setBackgroundResource(R.drawable.bg_fab_menu);

        // With no XML attributes, as from the one-argument constructor, the field defaults stay in
        // force.
        if (attrs != null) {
            TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.SatelliteMenu, defStyle, 0);

            satelliteDistance =
                a.getDimensionPixelSize(R.styleable.SatelliteMenu_satelliteDistance,
                    DEFAULT_SATELLITE_DISTANCE);
            totalSpacingDegree =
                a.getFloat(R.styleable.SatelliteMenu_totalSpacingDegree,
                    DEFAULT_TOTAL_SPACING_DEGREES);
            closeItemsOnClick =
                a.getBoolean(R.styleable.SatelliteMenu_closeOnClick, DEFAULT_CLOSE_ON_CLICK);
            expandDuration =
                a.getInt(R.styleable.SatelliteMenu_expandDuration, DEFAULT_EXPAND_DURATION);

            a.recycle();
        }

        mainRotateLeft = SatelliteAnimationCreator.createMainButtonAnimation(mContext);
        mainRotateRight = SatelliteAnimationCreator.createMainButtonInverseAnimation(mContext);

        // One listener serves both main-button rotations: whichever one ends releases
        // plusAnimationActive and allows the next toggle.
        Animation.AnimationListener listener = new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {

                plusAnimationActive.set(false);
            }
        };

        mainRotateLeft.setAnimationListener(listener);
        mainRotateRight.setAnimationListener(listener);

        imgMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SatelliteMenu.this.onClick();
            }
        });

        // Created once and shared by every clone view built in addItems.
        internalItemClickListener = new InternalSatelliteOnClickListener(this);
    }

    /**
     * With no items the Callback decides. The loops below animate whatever menuItems holds after
     * prepareData returns, so if it returns true without adding items, only the main button
     * rotates.
     */
    private void onClick() {
        List<SatelliteMenuItem> menu = this.menuItems;

        boolean openMenu = false;
        if (menu != null && menu.size() != 0) {
            openMenu = true;
        } else if (callback != null) {
            openMenu = callback.prepareData();
        }

        if (openMenu) {
            // A click during a running rotation fails this compare-and-set and is ignored.
            if (plusAnimationActive.compareAndSet(false, true)) {
                if (!rotated) {
                    // Being clickable makes the full-screen view consume touches while open; the
                    // in-animation end listener turns this off again.
                    setClickable(true);
                    setBackgroundColor(mContext.getResources().getColor(R.color.half_transparent));
                    imgMain.startAnimation(mainRotateLeft);
                    for (SatelliteMenuItem item : menuItems) {
                        item.getView().startAnimation(item.getOutAnimation());
                    }
                } else {
                    imgMain.startAnimation(mainRotateRight);
                    for (SatelliteMenuItem item : menuItems) {
                        item.getView().startAnimation(item.getInAnimation());
                    }
                }
                // Flipped at once, so isExpand already reports true during the opening animation.
                rotated = !rotated;
            }
        }
    }

    /**
     * Opening path for expand(); it runs the same animations as onClick's opening branch but
     * leaves clickability and background unchanged.
     */
    private void openItems() {


        // If a rotation is already running the call does nothing, so an expand() made during an
        // animation is dropped.
        if (plusAnimationActive.compareAndSet(false, true)) {
            if (!rotated) {
                imgMain.startAnimation(mainRotateLeft);
                for (SatelliteMenuItem item : menuItems) {
                    item.getView().startAnimation(item.getOutAnimation());
                }
                rotated = !rotated;
            } else {
                // already open: no animation will release the flag
                plusAnimationActive.set(false);
            }
        }
    }

    /**
     * Closing path for close() and for item clicks; the in-animation end listeners restore the
     * transparent, non-clickable state.
     */
    private void closeItems() {


        if (plusAnimationActive.compareAndSet(false, true)) {
            if (rotated) {
                imgMain.startAnimation(mainRotateRight);
                for (SatelliteMenuItem item : menuItems) {
                    item.getView().startAnimation(item.getInAnimation());
                }
                rotated = !rotated;
            } else {
                // already closed: no animation will release the flag
                plusAnimationActive.set(false);
            }
        }
    }

    /**
     * Appends the given items and then rebuilds every child view from the whole list, so passing
     * the same list twice shows each item twice. Positions and animations use the current
     * satelliteDistance, expandDuration and deviceSize.
     */
    public void addItems(List<SatelliteMenuItem> items) {

        this.menuItems.addAll(items);
        // All children are removed here, and the main button is re-added after the items so it is
        // the last child and is drawn above them.
        removeAllViews();
        viewToItemMap.clear();
        TextView textView = new TextView(getContext());
        LayoutParams txtParams = new LayoutParams(0, 0);
        textView.setLayoutParams(txtParams);


        /**子项大小*/
        int itemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.satelliteMenuItem_icon_size);
        int itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.satelliteMenuItem_height);
        Log.d("子项大小", "" + itemWidth);
        getDegrees(menuItems.size());
        for (int count = 0; count < menuItems.size(); count++) {
            SatelliteMenuItem item = menuItems.get(count);

            // Width of a full row, capped by the item count: 3 items give 3 and 6 items give 4.
            int singleNum = singleLineCount > menuItems.size() ? menuItems.size() : singleLineCount;
            // Column index of this item, also passed to the animation creators.
            int curNum = count % singleLineCount;
            // Row count rounded up: 6 items at 4 per row give 6 / 4 = 1, plus 1 for the remainder,
            // so 2.
            int line = menuItems.size() / singleLineCount;
            int lineHeight = satelliteDistance;
            if (menuItems.size() % singleLineCount > 0) {
                line++;
            }

            // Gap under the bottom row's item, so that the bottom row sits at satelliteDistance.
            int marginHeight = satelliteDistance - itemHeight;
            if (line > 1) {
                // The row r is ceil((count + 1) / singleLineCount), and the row is raised (line -
                // r) item heights above the bottom row. With 6 items and 4 per row, count 0 has r
                // = 1 and gets 2 * itemHeight + marginHeight = satelliteDistance + itemHeight,
                // while count 4 has r = 2 and gets satelliteDistance. With a single row the value
                // stays satelliteDistance.
                lineHeight = (line - ((count + 1) / singleLineCount + ((count + 1) % singleLineCount > 0 ? 1 : 0 )) + 1)*itemHeight + marginHeight;
            }
            // Uses the display width captured in init, not this view's measured width.
            int finalX = SatelliteAnimationCreator.getHorizontalTranslateX(singleNum, curNum, deviceSize.x, itemWidth);
            int finalY = SatelliteAnimationCreator.getHorizontalTranslateY(lineHeight);
            Log.d("子项大小", "finalX:" + finalX + " finalY:" + finalY);

            // Two copies per item: view carries the animations, and cloneView is laid out at the
            // final offset and takes clicks, because android.view.animation moves only what is
            // drawn, not the view's layout or touch area.
            View view =
                    LayoutInflater.from(getContext()).inflate(R.layout.sat_item_cr, SatelliteMenu.this, false);
            View cloneView =
                    LayoutInflater.from(getContext()).inflate(R.layout.sat_item_cr, SatelliteMenu.this, false);
            ImageView cloneImg = (ImageView) cloneView.findViewById(R.id.sat_item);
            ImageView img = (ImageView) view.findViewById(R.id.sat_item);
            TextView txtTitle = (TextView) view.findViewById(R.id.txt_title);
            TextView txtCloneTitle = (TextView) cloneView.findViewById(R.id.txt_title);
            view.setTag(item.getId());
            // Both copies start hidden; the animation listeners decide which one shows.
            cloneView.setVisibility(View.GONE);
            view.setVisibility(View.GONE);

            cloneView.setOnClickListener(internalItemClickListener);
            cloneView.setTag(item.getId());


            FrameLayout.LayoutParams clp = getLayoutParams(cloneView);
            // finalY may be negative as a translation, so the margin takes its magnitude.
            clp.bottomMargin = Math.abs(finalY);
            clp.leftMargin = finalX;
            cloneView.setLayoutParams(clp);
            // A positive resource id wins over a drawable, and with neither the layout's own image
            // stays. The title follows the same rule, with an empty string treated as absent.
            if (item.getImgResourceId() > 0) {
                img.setImageResource(item.getImgResourceId());
                cloneImg.setImageResource(item.getImgResourceId());
            } else if (item.getImgDrawable() != null) {
                img.setImageDrawable(item.getImgDrawable());
                cloneImg.setImageDrawable(item.getImgDrawable());
            }
            if (item.getTxtResourceId() > 0) {
                txtTitle.setText(item.getTxtResourceId());
                txtCloneTitle.setText(item.getTxtResourceId());
            } else if (!TextUtils.isEmpty(item.getTxtString())) {
                txtTitle.setText(item.getTxtString());
                txtCloneTitle.setText(item.getTxtString());
            }
            Animation animationOut = SatelliteAnimationCreator.createItemOutAnimation(getContext(), curNum,
                    expandDuration, finalX, finalY);
            Animation animationIn = SatelliteAnimationCreator.createItemInAnimation(getContext(), curNum,
                    expandDuration, finalX, finalY);
            SatelliteAnimationCreator.createItemClickAnimation(getContext(), expandDuration);


            item.setView(view);
            item.setCloneView(cloneView);
            item.setInAnimation(animationIn);
            item.setOutAnimation(animationOut);

            item.setFinalX(finalX);
            item.setFinalY(finalY);
            // The listeners look the item up in viewToItemMap by the animated view, so the map
            // entries added below must exist before any of these animations starts.
            animationIn.setAnimationListener(new SatelliteAnimationListener(this, view, true, viewToItemMap));
            animationOut.setAnimationListener(new SatelliteAnimationListener(this, view, false, viewToItemMap));
            addView(view);
            addView(cloneView);

            viewToItemMap.put(view, item);
            viewToItemMap.put(cloneView, item);
        }

        addView(rlMain);

    }

    private float[] getDegrees(int menuItemCount) {

        return gapDegreesProvider.getDegrees(menuItemCount, totalSpacingDegree);
    }

    /**
     * Sum of the first item's current view width (0 with no items) and 20% of satelliteDistance,
     * truncated: a width of 96 and a distance of 200 give 96 + 40 = 136.
     */
    private void recalculateMeasureDiff() {

        int additionalMeasure = 0;
        if (menuItems.size() > 0) {
            additionalMeasure = menuItems.get(0).getView().getWidth();
        }

        measureDiff =
                additionalMeasure + Float.valueOf(satelliteDistance * 0.2f).intValue();
    }

    public int getMenuCount() {

        return menuItems == null ? 0 : menuItems.size();
    }

    /**
     * Rebuilds the views with the current settings and leaves the menu closed and transparent
     * without animating; the list is copied and cleared first because addItems appends. Does
     * nothing when there are no items.
     */
    private void resetItems() {
        if (menuItems.size() > 0) {
            List<SatelliteMenuItem> oldItems = new ArrayList<>(menuItems);
            menuItems.clear();
            rotated = false;
            setClickable(false);
            setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            addItems(oldItems);
        }
    }

    /**
     * Children are measured by super first, then the measured size is replaced by the display size
     * from init, whatever the parent's measure specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        recalculateMeasureDiff();
        setMeasuredDimension(deviceSize.x , deviceSize.y);

    }




    /**
     * Display.getSize is used from API 13 on; older devices fall back to getWidth and getHeight.
     */
    private Point getDeviceSize(Context context) {
        Point result = new Point(0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getSize(result);
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            result.x = display.getWidth();
            result.y = display.getHeight();
        }
        return result;
    }

    // Getters && Setters --------------------

    public Map<View, SatelliteMenuItem> getViewToItemMap() {

        return this.viewToItemMap;
    }

    /**
     * Valid only once the view has layout params; addItems inflates with this FrameLayout as the
     * root, which yields FrameLayout params.
     */
    private static FrameLayout.LayoutParams getLayoutParams(View v) {

        return (FrameLayout.LayoutParams) v.getLayoutParams();
    }

    public void setOnItemClickedListener(SateliteClickedListener listener) {

        this.itemClickedListener = listener;
    }

    /**
     * The rebuild triggered here discards the current item views and leaves the menu closed; the
     * next three setters do the same.
     */
    public void setGapDegreeProvider(IDegreeProvider provider) {

        this.gapDegreesProvider = provider;
        resetItems();
    }

    public void setTotalSpacingDegree(float totalSpacingDegree) {

        this.totalSpacingDegree = totalSpacingDegree;
        resetItems();
    }

    public void setSatelliteDistance(int satteliteDistance) {

        this.satelliteDistance = satteliteDistance;
        resetItems();
    }

    public void setExpandDuration(int expandDuration) {

        this.expandDuration = expandDuration;
        resetItems();
    }

    public void setMainImage(int resId) {

        imgMain.setImageResource(resId);
    }

    public void setMainImage(Drawable drawable) {

        imgMain.setImageDrawable(drawable);
    }

    /**
     * Nothing changes unless the path names an existing regular file.
     */
    public void setMainImage(String filePath) {

        File f = new File(filePath);
        if (f.exists() && f.isFile()) {
            Drawable d = Drawable.createFromPath(filePath);
            imgMain.setImageDrawable(d);
        }
    }

    public void setMainBackground(String filePath) {
        File f = new File(filePath);
        if (f.exists() && f.isFile()) {
            Drawable d = Drawable.createFromPath(filePath);
            rlMain.setBackground(d);
        }
    }
    public void setMainBackground(int resId) {

        rlMain.setBackgroundResource(resId);
    }

    /**
     * Restores the main image and background that init sets.
     */
    public void recoverDefaultImg(){
        if (imgMain!=null){
            imgMain.setImageResource(R.drawable.icon_fab_centercross);
        }
        if (rlMain!=null){
            rlMain.setBackgroundResource(R.drawable.bg_fab_menu);
        }
    }

    /**
     * Read only by SatelliteItemClickAnimationListener; a click on a clone view closes the menu
     * regardless of this value.
     */
    public void setCloseItemsOnClick(boolean closeItems) {

        this.closeItemsOnClick = closeItems;
    }

    /**
     * Reflects rotated, which flips when an animation starts.
     */
    public boolean isExpand() {
        return rotated;
    }

    public void expand() {
        openItems();
    }

    public void close() {
        closeItems();
    }
    /**
     * rotated is saved but not applied on restore.
     */
    @Override
    protected Parcelable onSaveInstanceState() {

        Parcelable parcelable = super.onSaveInstanceState();
        SavedState myState = new SavedState(parcelable);
        myState.rotated = this.rotated;
        myState.totalSpacingDegree = this.totalSpacingDegree;
        myState.satelliteDistance = this.satelliteDistance;
        myState.measureDiff = this.measureDiff;
        myState.expandDuration = this.expandDuration;
        myState.closeItemsOnClick = this.closeItemsOnClick;

        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // Expects the state produced by onSaveInstanceState above; any other Parcelable type fails
        // this cast.
        SavedState savedState = (SavedState) state;
        // The menu always comes back closed. Restored distance and duration only affect views
        // built by the next addItems or reset.
        this.rotated = false;
        this.totalSpacingDegree = savedState.totalSpacingDegree;
        this.satelliteDistance = savedState.satelliteDistance;
        this.measureDiff = savedState.measureDiff;
        this.expandDuration = savedState.expandDuration;
        this.closeItemsOnClick = savedState.closeItemsOnClick;

        super.onRestoreInstanceState(savedState.getSuperState());
    }

    static class SavedState extends BaseSavedState {
        boolean rotated;
        private float totalSpacingDegree;
        private int satelliteDistance;
        private int measureDiff;
        private int expandDuration;
        private boolean closeItemsOnClick;

        SavedState(Parcelable superState) {

            super(superState);
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them, so adding a field means
         * changing both methods.
         */
        public SavedState(Parcel in) {

            super(in);
            this.rotated = (in.readByte() != 0);
            this.totalSpacingDegree = in.readFloat();
            this.satelliteDistance = in.readInt();
            this.measureDiff = in.readInt();
            this.expandDuration = in.readInt();
            this.closeItemsOnClick = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {

            super.writeToParcel(out, flags);
            out.writeByte((byte) (this.rotated ? 1 : 0));
            out.writeFloat(this.totalSpacingDegree);
            out.writeInt(this.satelliteDistance);
            out.writeInt(this.measureDiff);
            out.writeInt(this.expandDuration);
            out.writeByte((byte) (closeItemsOnClick ? 1 : 0));
        }

        @Override
        public int describeContents() {

            return 0;
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
            new Parcelable.Creator<SavedState>() {
                public SavedState createFromParcel(Parcel in) {

                    return new SavedState(in);
                }

                public SavedState[] newArray(int size) {

                    return new SavedState[size];
                }
            };
    }

    /**
     * Attached only to clone views, which are the copies visible and clickable while the menu is
     * open.
     */
    private class InternalSatelliteOnClickListener implements View.OnClickListener {

        private WeakReference<SatelliteMenu> menuRef;

        public InternalSatelliteOnClickListener(SatelliteMenu menu) {

            menuRef = new WeakReference<SatelliteMenu>(menu);
        }

        public void onClick(View v) {

            SatelliteMenu menu = menuRef.get();
            if (menu != null) {
                SatelliteMenuItem item = menu.getViewToItemMap().get(v);
                // The flag is picked up by the same item's in-animation end listener, which then
                // reports the id. If close is refused because a rotation is running, the flag
                // stays set and the id is reported when the next close finishes.
                item.setClicked(true);
                SatelliteMenu.this.viewToItemMap.put(v, item);
                menu.close();
            }
        }
    }

    /**
     * One instance per item and direction, bound to that item's animated view.
     */
    private class SatelliteAnimationListener implements Animation.AnimationListener {

        private WeakReference<View> viewRef;
        private boolean isInAnimation;
        private Map<View, SatelliteMenuItem> viewToItemMap;
        private WeakReference<SatelliteMenu> menuRef;

        public SatelliteAnimationListener(SatelliteMenu menu, View view,
            boolean isInAnimation, Map<View, SatelliteMenuItem> viewToItemMap) {

            this.viewRef = new WeakReference<View>(view);
            this.isInAnimation = isInAnimation;
            this.viewToItemMap = viewToItemMap;
            menuRef = new WeakReference<SatelliteMenu>(menu);
        }

        public void onAnimationRepeat(Animation animation) {

        }

        /**
         * Both branches leave the animated view visible and the clone hidden, so the moving copy
         * is the one drawn.
         */
        public void onAnimationStart(Animation animation) {

            if (viewRef != null) {
                View view = viewRef.get();

                if (view != null) {

                    SatelliteMenuItem item = viewToItemMap.get(view);
                    if (!isInAnimation) {
                        item.getCloneView().setVisibility(View.GONE);
                        item.getView().setVisibility(View.VISIBLE);
                    } else {
                        item.getView().setVisibility(View.VISIBLE);
                        item.getCloneView().setVisibility(View.GONE);
                    }
                }
            }
        }

        public void onAnimationEnd(Animation animation) {

            if (viewRef != null) {
                View view = viewRef.get();

                if (view != null) {

                    SatelliteMenuItem item = viewToItemMap.get(view);
                    if (isInAnimation) {
                        // Runs once for each item's closing animation; the first one to end clears
                        // the scrim and later ones repeat it.
                        SatelliteMenu.this.setClickable(false);
                        setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
                        item.getView().setVisibility(View.GONE);
                        item.getCloneView().setVisibility(View.GONE);

                        // Only the clicked item reports, and clearing the flag stops a later close
                        // from reporting it again.
                        if (item.isClicked()) {
                            item.setClicked(false);
                            viewToItemMap.put(view, item);
                            SatelliteMenu menu = menuRef.get();
                            // A clicked item always closes the menu, so its event is delivered
                            // whatever closeItemsOnClick says.
                            if (menu != null && menu.itemClickedListener != null) {
                                    menu.itemClickedListener.eventOccured(item.getId());
                            }
                        }
                    } else {
                        // After opening, the clone at the final spot is shown and takes clicks,
                        // and the animated copy is hidden.
                        item.getCloneView().setVisibility(View.VISIBLE);
                        item.getView().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Ties a close-then-report sequence to closeItemsOnClick: the animation's start closes the
     * menu and its end reports the stored tag.
     */
    private static class SatelliteItemClickAnimationListener implements Animation.AnimationListener {

        private WeakReference<SatelliteMenu> menuRef;
        private int tag;

        public SatelliteItemClickAnimationListener(SatelliteMenu menu, int tag) {
            this.menuRef = new WeakReference<SatelliteMenu>(menu);
            this.tag = tag;
        }

        public void onAnimationEnd(Animation animation) {
            SatelliteMenu menu = menuRef.get();
            if (menu != null && menu.closeItemsOnClick && menu.itemClickedListener != null) {
                menu.itemClickedListener.eventOccured(tag);
            }
        }

        public void onAnimationRepeat(Animation animation) {

        }

        public void onAnimationStart(Animation animation) {
            SatelliteMenu menu = menuRef.get();
            if (menu != null && menu.closeItemsOnClick) {
                menu.close();
            }
        }
    }
}
