package com.elnenix.library.base;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager adapter that loops: with more than one item it shows the last item before the first
 * and the first after the last (pager positions 0 and n + 1), and jumps from those copies to the
 * real pages once a swipe settles. So pager position 1 is item 0, which is why subclasses set
 * the current item to 1 after a new list. With one item there is just that page. Between
 * start() and stop() it turns to the next page every delay, unless enableAutoLoop() says no.
 * The pager must have this adapter as its OnPageChangeListener.
 */
public abstract class BaseLoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private static final long DEFAULT_DELAY_MILLIS = 5000;

    protected ViewPager mViewPager;

    private long mDelayMillis = DEFAULT_DELAY_MILLIS;
    private boolean mStarted = false;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            if (getPagerCount() > 1 && enableAutoLoop() && mViewPager != null) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            }
            mHandler.postDelayed(this, mDelayMillis);
        }
    };

    public BaseLoopPagerAdapter(ViewPager pager) {
        this.mViewPager = pager;
    }

    /** Number of real items. */
    public abstract int getPagerCount();

    public abstract Object getItem(int position);

    /** The page view of real item position; convertView is always null. */
    public abstract View getView(int position, View convertView, ViewGroup parent);

    /** Called with the real item position when a page is selected. */
    public abstract void onPageItemSelected(int position);

    /** Whether start() turns the pages by itself. */
    protected boolean enableAutoLoop() {
        return true;
    }

    public void setDelayMillis(long delayMillis) {
        this.mDelayMillis = delayMillis;
        if (mStarted) {
            mHandler.removeCallbacks(mLoopRunnable);
            mHandler.postDelayed(mLoopRunnable, mDelayMillis);
        }
    }

    /** Starts turning the pages (again) after one delay. */
    public void start() {
        mStarted = true;
        mHandler.removeCallbacks(mLoopRunnable);
        mHandler.postDelayed(mLoopRunnable, mDelayMillis);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mLoopRunnable);
    }

    /** The real item position of a pager position. */
    protected int toRealPosition(int pagerPosition) {
        int count = getPagerCount();
        if (count <= 1) {
            return pagerPosition;
        }
        return ((pagerPosition - 1) % count + count) % count;
    }

    @Override
    public int getCount() {
        int count = getPagerCount();
        return count > 1 ? count + 2 : count;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = getView(toRealPosition(position), null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /** Every page is built anew after notifyDataSetChanged. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (getPagerCount() > 0) {
            onPageItemSelected(toRealPosition(position));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int count = getPagerCount();
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            // The user's swipe wins over the loop; it resumes one delay after the page settles.
            mHandler.removeCallbacks(mLoopRunnable);
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (count > 1 && mViewPager != null) {
                int current = mViewPager.getCurrentItem();
                if (current == 0) {
                    mViewPager.setCurrentItem(count, false);
                } else if (current == count + 1) {
                    mViewPager.setCurrentItem(1, false);
                }
            }
            if (mStarted) {
                mHandler.removeCallbacks(mLoopRunnable);
                mHandler.postDelayed(mLoopRunnable, mDelayMillis);
            }
        }
    }
}
