/*
 * Pages through a list of file paths in a ViewPager, shows "current/total" in the title and can
 * delete the current page. onCreate reads the paths, start position, colours and delete flag from
 * the PickConfig bundle. Both the title's back button and the system back go through
 * onBackPressed, which finishes with RESULT_OK and whatever paths remain.
 */
package com.galnefen.android.photogallery.wq.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galnefen.android.R;
import com.galnefen.android.photogallery.wq.photo.widget.PickConfig;

import java.io.File;
import java.util.ArrayList;

/**
 * 预览页：左右滑动查看已选的图片，可删除当前图片；返回时以 RESULT_OK 交回剩下的路径（同 PickConfig 的结果）
 */
public class PhotoPreviewActivity extends Activity {

    /**
     * Working list read by both the pager adapter and the result; deletions edit it in place.
     */
    private final ArrayList<String> mPaths = new ArrayList<>();
    private ViewPager mPager;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_photo_preview);
        PickConfig config = new PickConfig(getIntent().getBundleExtra(PickConfig.EXTRA_PICK_BUNDLE));
        mPaths.addAll(config.getPaths());

        getWindow().setStatusBarColor(config.getStatusBarColor());
        findViewById(R.id.base_title_bar).setBackgroundColor(config.getActionBarColor());
        mTitle = (TextView) findViewById(R.id.base_title_text);
        findViewById(R.id.base_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView delete = (TextView) findViewById(R.id.base_title_done);
        delete.setText("删除");
        delete.setVisibility(config.isDeleteEnable() ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCurrent();
            }
        });

        mPager = (ViewPager) findViewById(R.id.base_preview_pager);
        mPager.setAdapter(new PreviewAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitle();
            }
        });
        // The start position is clamped to a valid page: position 7 with 3 paths opens page index
        // 2, and an empty list gives 0.
        mPager.setCurrentItem(Math.max(0, Math.min(config.getPosition(), mPaths.size() - 1)));
        // Selecting the page that is already shown fires no onPageSelected, so the title is set
        // here as well.
        updateTitle();
    }

    private void updateTitle() {
        // For example, the second of five pages reads "2/5", and an empty list shows "0/0".
        mTitle.setText(mPaths.isEmpty() ? "0/0" : (mPager.getCurrentItem() + 1) + "/" + mPaths.size());
    }

    private void deleteCurrent() {
        if (mPaths.isEmpty()) {
            return;
        }
        int index = mPager.getCurrentItem();
        // For example, deleting index 2 of 3 leaves 2 paths, and the index is then clamped to 1
        // below.
        mPaths.remove(index);
        // This refresh rebuilds every page only because getItemPosition returns POSITION_NONE.
        mPager.getAdapter().notifyDataSetChanged();
        if (mPaths.isEmpty()) {
            // Deleting the last path leaves the screen at once with an empty list.
            onBackPressed();
            return;
        }
        mPager.setCurrentItem(Math.min(index, mPaths.size() - 1));
        updateTitle();
    }

    @Override
    public void onBackPressed() {
        // The result is RESULT_OK even when nothing was deleted, so the caller always receives the
        // full remaining list.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAYLIST, mPaths));
        finish();
    }

    private class PreviewAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the ImageView itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(PhotoPreviewActivity.this).load(new File(mPaths.get(position))).into(image);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Forces every page to be destroyed and recreated on each refresh, so pages after a
            // deleted one show their shifted paths instead of stale images.
            return POSITION_NONE;
        }
    }
}
