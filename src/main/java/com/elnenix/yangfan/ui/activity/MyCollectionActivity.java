/*
 * Hosts one MyCollectionFragment in a ViewPager and switches the title bar between normal and edit
 * layouts as the fragment reports through channgeTitleBar. Normal mode shows a back arrow, an edit
 * button (hidden when the fragment has no items) and a search icon. Edit mode turns the back
 * button into cancel and the right button into delete with the selected count. The buttons call
 * editProgram and delete on the fragment.
 */
package com.elnenix.yangfan.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.elnenix.library.base.BaseMineActvity;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.ui.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class MyCollectionActivity  extends BaseMineActvity {

    /**
     * Created with the activity so initViews can attach the callback and the title-bar click
     * handlers can reach it.
     */
    private MyCollectionFragment collectionFragment = new MyCollectionFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        initViews();
        // initTitle runs after initViews and calls normalTitle(0), so the edit button starts
        // hidden until the fragment reports a count.
        initTitle();
    }

    private void initTitle() {
        getTitleBar().setTitle(getResources().getString(R.string.title_activity_my_collection));
        setImmersionTitle(getTitleBar().getTitle());
        normalTitle(0);
    }

    private void initViews() {
        ArrayList<Fragment> fragmentList = new ArrayList<>() ;
        collectionFragment.setChanngeTitleBar(new channgeTitleBar() {
            @Override
            public void onTitleBarChannged(boolean isEdit, int selectItemCnt,int adapterDataCnt) {
                   // Edit mode uses only the selected count, and normal mode uses only the adapter
                   // count.
                   if(isEdit)
                       editTitle(selectItemCnt);
                   else normalTitle(adapterDataCnt);
            }
        });
        fragmentList.add(collectionFragment);
        ViewPager welcomePager = findViewById(R.id.vp_view) ;
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList) ;
        welcomePager.setAdapter(pagerAdapter);
    }


    private void editTitle(int selectItemCnt) {
        getTitleBar().getBackBtn().setText(getResources().getString(R.string.string_cancel_btn));
        // Removes the back arrow so only the cancel text shows; normalTitle puts the arrow back
        // and clears the text.
        getTitleBar().getBackBtn().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        getTitleBar().getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionFragment.editProgram(false);
            }
        });
        String delteText = getResources().getString(R.string.string_delete_btn);
        // The count is appended only when positive: with 3 selected the button reads the delete
        // label followed by (3), with 0 just the label.
        if (selectItemCnt > 0)
            delteText += "(" + selectItemCnt + ")";
        getTitleBar().enableRightBtn(delteText, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 collectionFragment.delete();
            }
        });
        // Hides the search icon while editing; normalTitle registers it again through
        // enableRightBtn0.
        getTitleBar().setRightBtn0Visibility(View.GONE);
    }


    private void normalTitle(int adapterDataCnt) {
        getTitleBar().enableBack();
        getTitleBar().getBackBtn().setText("");
        getTitleBar().getBackBtn().setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_back_selected, 0, 0, 0);
        getTitleBar().enableRightBtn(getResources().getString(R.string.string_edit_btn), 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionFragment.editProgram(true);
            }
        });
        getTitleBar().setRightBtnVisibility(View.VISIBLE);
        // This second call sets the final state: a count of 0 or less hides the edit button.
        getTitleBar().setRightBtnVisibility(adapterDataCnt <= 0 ? View.GONE : View.VISIBLE);
        getTitleBar().enableRightBtn0(R.drawable.channel_seach_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCollectionSearch();
            }
        });
    }


    @Override
    protected boolean isTitleAchieveBar() {
        return true;
    }


    @Override
    protected String getColumnName() {
        return getResources().getString(R.string.title_activity_my_collection);
    }

    protected void gotoCollectionSearch(){

        // Search opens the topic list activity through GotoActivityHelper.
        GotoActivityHelper.gotoTopicListActivity(this);
    }

    /**
     * editMode picks the title layout; selectItemCnt applies only in edit mode, and adapterDataCnt
     * only in normal mode.
     */
    public interface channgeTitleBar{
        void onTitleBarChannged(boolean editMode,int selectItemCnt,int adapterDataCnt) ;
    }
}
