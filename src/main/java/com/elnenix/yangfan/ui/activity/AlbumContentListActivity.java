/*
 * Hosts one album fragment in a full-screen activity. It reads the album id from the intent and
 * closes with a toast if the id is empty. If the purchase flag is set, it builds a purchase
 * fragment and restyles the title bar; otherwise it builds a content-list fragment whose title is
 * pushed back into the bar. The fragment is added under the tag "SubSectionFragment" only when
 * none was restored. A restored list fragment is rebound to this activity's title view.
 */
package com.elnenix.yangfan.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.ToastUtil;
import com.elnenix.library.base.BaseActivity;
import com.elnenix.library.base.BaseFragment;
import com.elnenix.yangfan.R;

public class AlbumContentListActivity extends BaseActivity {

    public static String KEY_ALBUM_ID = "AlbumContentListActivity.ALBUM_ID";
    public static String KEY_PURCHASE_SCENE = "AlbumContentListActivity.purchase.scene";
    public static String KEY_ALBUM_NAME = "AlbumContentListActivity.ALBUM_NAME";
    public static String KEY_CURRENT_CONTENT_ID = "AlbumContentListActivity.current.content.id";
    public static String KEY_SHOW_PURCHASE_FRAGMENT = "AlbumContentListActivity.show.purchase.fragment";

    private TextView titleTv;
    private ImageButton closeBtn;
    private View titleRl;

    private String albumId = "";
    private int purchaseScene = 0;
    private boolean showPurchaseFragment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is read before super.onCreate, so it is already set for anything the base
        // class's onCreate calls on this activity.
        showPurchaseFragment = getIntent().getBooleanExtra(KEY_SHOW_PURCHASE_FRAGMENT,false);
        super.onCreate(savedInstanceState);
        KLog.i( "BEGIN::");
        setContentView(R.layout.activity_content_list_layout);


        //初始化Title
        titleRl = findViewById(R.id.title_bar);
        titleTv = findViewById(R.id.title_txt);
        closeBtn = findViewById(R.id.right_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        albumId = getIntent().getStringExtra(KEY_ALBUM_ID);
        purchaseScene = getIntent().getIntExtra(KEY_PURCHASE_SCENE,0);

        // A missing or empty id shows a toast and finishes before any fragment is built; finish
        // still plays the exit animation.
        if (TextUtils.isEmpty(albumId)){
            ToastUtil.showToast("未获取到专辑ID");
            finish();
            return;
        }
        // A new fragment is built on every onCreate, even when one is restored; in that case it is
        // never added and is discarded.
        BaseFragment contentDataListFragment ;
        if (showPurchaseFragment){
            contentDataListFragment = new AlbumPurchaseFragment();
            titleTv.setText("结算");
            titleTv.setTextColor(Color.parseColor("#4a4a4a"));
            titleRl.setBackgroundColor(Color.parseColor("#f5f5f5"));
            closeBtn.setImageResource(R.drawable.titlebar_close_gray_nor);
        }else {
            contentDataListFragment = new AlbumContentDataListFragment();
            ((AlbumContentDataListFragment)contentDataListFragment).setNameListener(new TitleNameListener() {
                @Override
                public void updateTitleName(String title) {
                    titleTv.setText(title);
                }
            });
        }

        Bundle argument = new Bundle();
        // The two fragments take differently shaped arguments: the purchase fragment gets flat
        // keys, with a scene that defaults to 0, while the list fragment gets its data nested in a
        // bundle under "album.detail.info".
        if (showPurchaseFragment){
            argument.putString(KEY_ALBUM_ID,albumId);
            argument.putInt("AlbumPurchaseFragment.purchase.scene",purchaseScene);
            contentDataListFragment.setArguments(argument);
        }else {
            Bundle albumDetailInfoExtra =new Bundle();

            albumDetailInfoExtra.putString("album.id.key", albumId);
            String albumName = getIntent().getStringExtra(KEY_ALBUM_NAME);
            albumDetailInfoExtra.putString("album.name", albumName);

            // 当前播音id
            String currentPlayingContentId = getIntent().getStringExtra(KEY_CURRENT_CONTENT_ID);
            albumDetailInfoExtra.putString("content.id.album.playing", currentPlayingContentId);

            albumDetailInfoExtra.putBoolean("album.need.init.fresh.flag", true);
            /** 专辑详情内页入口 不需要显示 更新时间 */
            albumDetailInfoExtra.putBoolean("album.show.update.time.flag", false);

            argument.putBundle("album.detail.info",albumDetailInfoExtra);
            contentDataListFragment.setArguments(argument);
        }

        // After recreation the fragment manager restores the tagged fragment, whose old listener
        // points at the previous activity's TextView, so a fresh listener is attached; a restored
        // purchase fragment is left as is.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("SubSectionFragment");
        if (restored instanceof AlbumContentDataListFragment) {
            ((AlbumContentDataListFragment) restored).setNameListener(new TitleNameListener() {
                @Override
                public void updateTitleName(String title) {
                    titleTv.setText(title);
                }
            });
        }
        // Adding only when nothing was restored keeps a second fragment from being stacked in the
        // container.
        if (restored == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.container,contentDataListFragment,"SubSectionFragment");
            ft.commit();
        }
    }

    /**
     * Lets the list fragment push its title to the hosting activity.
     */
    public interface TitleNameListener{
        void updateTitleName(String name);
    }
    @Override
    public void finish() {
        super.finish();
        // The transition is set right after super.finish, so every close, including the empty-id
        // exit, slides out toward the bottom.
        this.overridePendingTransition(R.anim.anim_bottom_silent, R.anim.anim_bottom_out_noalpha);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isFragmentAchieveBar() {
        return false;
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        return true;
    }
}
