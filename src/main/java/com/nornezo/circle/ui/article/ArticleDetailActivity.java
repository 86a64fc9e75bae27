/*
 * Shows one article in a single ArticleDetailFragment kept in R.id.main_page_body under the tag
 * "tab0". onCreate and onNewIntent both take the article id from the intent extra "id" and then
 * call operateXGPush. That method may replace the id with one parsed from a callback registered on
 * the application under "xg_callback", and then calls showFragment. showFragment adds a new
 * fragment, swaps the old one out, or just shows it. Back presses go to the fragment first, and
 * the activity finishes when the fragment does not handle them.
 */
package com.nornezo.circle.ui.article;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nornezo.circle.R;
import com.nornezo.circle.YFCircleAplication;
import com.nornezo.circle.entity.inter.XGDataCallback;
import com.nornezo.circle.entity.utils.JsonUtils;

public class ArticleDetailActivity extends FragmentActivity{
	private FragmentManager fm;
	/**
	 * Kept so that onBackPressed and later calls to showFragment can reach the same fragment; it
	 * stays null until showFragment first runs.
	 */
	private ArticleDetailFragment fragment;
	/**
	 * The id that showFragment will display: it comes from the intent and may then be overridden
	 * by the "id" in the callback's custom content.
	 */
	private String articleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_ac_page);
		// getExtras() must not be null here, so the launching intent needs extras; if "id" is
		// missing the value is null and the fragment is created with a null id.
		articleId = getIntent().getExtras().getString("id");
		operateXGPush();
	}



	private void showFragment(){
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// A fragment already held by the manager is reused; it is replaced when its id differs from
		// the requested one, otherwise it is just shown.
		if(fragment==null){
			// When the field is empty, the manager may still hold a fragment under this tag, so it
			// is looked up by the same tag that add() uses below.
			fragment = (ArticleDetailFragment) fm.findFragmentByTag("tab"+0);
		}
		// A swap needs both ids to be known: a null articleId, or a fragment with no arguments,
		// keeps the current fragment. For example, if "12" is showing and a new intent asks for
		// "15", the old fragment is removed and a new one with "15" is added in the same
		// transaction.
		if(fragment!=null && articleId!=null && fragment.getArguments()!=null
				&& !articleId.equals(fragment.getArguments().getString("id"))){
			transaction.remove(fragment);
			fragment = null;
		}
		if(fragment==null){
			fragment = new ArticleDetailFragment();
			Bundle args = new Bundle();//保存上个页面传送过来的article_id
			args.putString("id", articleId);
			fragment.setArguments(args);
			// "tab"+0 builds the string "tab0", the tag that findFragmentByTag searches for above.
			transaction.add(R.id.main_page_body,fragment, "tab"+0);
		}else{
			transaction.show(fragment);
		}
		transaction.commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later calls to getIntent() return this one and not
		// the intent that first started the activity.
		setIntent(intent);
		articleId = intent.getExtras().getString("id");
		operateXGPush();
	}

	private void operateXGPush(){

		// Returns null when no callback is registered under "xg_callback"; in that case the id
		// from the intent stands.
		XGDataCallback xgCallback = (XGDataCallback)YFCircleAplication.getInstance().getCallback("xg_callback");
		if(xgCallback!=null){
			String customContent = xgCallback.getCustomContent(this);
			if(customContent!=null){
				// The custom content is read as JSON into Temp. Only its id is used, and a
				// non-null id there wins over the intent's id.
				Temp temp = JsonUtils.parseJSONObject(customContent, Temp.class);
				if(temp.getId()!=null){
					articleId  = temp.getId();
				}
			}
		}
		showFragment();
	}


	@Override
	public void onBackPressed() {
		if(fragment!=null){
			// The fragment returns true when it has handled the press itself; on false the
			// activity finishes. While a fragment exists, the default back handling is never
			// called.
			if(!fragment.onBackPressed()){
				finish();
			}
		}else{
			super.onBackPressed();
		}

	}


	/**
	 * Target type for parsing the custom content in operateXGPush; the type field is stored but
	 * never read in this class.
	 */
	private class Temp{
		String id;
		String type;
		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
