/*
 * Builds and drives the player's action bar of comment, pay, praise and hiss controls, inflated
 * once in the constructor. Clicks and switch changes are routed to a single OnActionPlayListener,
 * and events are dropped while none is set. The update methods push server state back into the
 * switches and count labels. Callers take the inflated layout from getActionView and attach it to
 * their own container.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.components.SwitchButton;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;
import com.elnenix.yangfan.helper.StringHelper;

/**
 * 新版播放器 --> 点赞、评论等一些列状态操作
 */
public class VedioActionView implements View.OnClickListener, SwitchButton.OnCheckedChangeListener {
	/** context对象 */
	private Context mContext;
	/** 操作界面根布局 */
	private View mActionView;
	/** 评论操作 */
	private ImageView mSbPlayerSendMessage;

	/** 赞 */
	private LinearLayout mLlPlayerPraise;
	private SwitchButton mSbPlayerPraise;
	private TextView mTvPlayerPraiseCount;
	/** 没听过 */
	private LinearLayout mLlPlayerHiss;
	private SwitchButton mSbPlayerHiss;
	private TextView mTvPlayerHissCount;

	private OnActionPlayListener mActionPlayListener;

	/**
	 * 支付按钮
	 */
	private ImageView mSbPlayerPay;

	/**
	 * All child views are looked up here, so every other method relies on the constructor having
	 * run createActionView first.
	 */
	public VedioActionView(Context preContext) {
		this.mContext = preContext;
		createActionView();
	}

	private void createActionView() {
		mActionView = View.inflate(mContext, R.layout.vedio_aciton_layout, null);
		mSbPlayerSendMessage = (ImageView) mActionView.findViewById(R.id.sb_player_send_message);
		mSbPlayerSendMessage.setOnClickListener(this);

		mSbPlayerPay = (ImageView) mActionView.findViewById(R.id.sb_player_pay);
		// The stored setting defaults to "1", so the pay button stays visible unless the setting
		// holds some other value.
		String isShow = SettingDao.getDao().getKeyValue(ConfigType.KEY_IS_SHOW_PLAY_BUTTON, "1");
		if (TextUtils.equals("1", isShow)) {
			mSbPlayerPay.setVisibility(View.VISIBLE);
		} else {
			mSbPlayerPay.setVisibility(View.GONE);
		}
		mSbPlayerPay.setOnClickListener(this);

		mLlPlayerPraise = (LinearLayout) mActionView.findViewById(R.id.ll_player_praise);
		mSbPlayerPraise = (SwitchButton) mActionView.findViewById(R.id.sb_player_praise);
		mSbPlayerPraise.setOnCheckedChangeListener(this);
		mTvPlayerPraiseCount = (TextView) mActionView.findViewById(R.id.tv_player_praise_count);

		mLlPlayerHiss = (LinearLayout) mActionView.findViewById(R.id.ll_player_hiss);
		mSbPlayerHiss = (SwitchButton) mActionView.findViewById(R.id.sb_player_hiss);
		mSbPlayerHiss.setOnCheckedChangeListener(this);
		// The hiss row is hidden at creation and nothing here shows it again, but its switch and
		// count can still be updated.
		mLlPlayerHiss.setVisibility(View.GONE);
		mTvPlayerHissCount = (TextView) mActionView.findViewById(R.id.tv_player_hiss_count);
	}

	/**
	 * Layout params are set on each call: full parent height and wrapped width, which assumes the
	 * caller adds the view to a LinearLayout.
	 */
	public View getActionView() {
		if (mActionView != null) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			mActionView.setLayoutParams(layoutParams);
		}
		return mActionView;
	}

	/**
	 * Switches the comment icon between the enabled selector and the disabled drawable; it does
	 * not change the click listener, so clicks still reach sendComments.
	 */
	public void updateSendCommentIcon(boolean isSelected) {
		if (isSelected) {
			mSbPlayerSendMessage.setImageResource(R.drawable.dk_action_commont_on_selector);
		} else {
			mSbPlayerSendMessage.setImageResource(R.drawable.actionbar_cmt_disable);
		}
	}

	@Override
	public void onClick(View v) {
		// Without a listener, clicks are ignored; the id check then picks the callback, and any
		// other view id does nothing.
		if (mActionPlayListener == null) {
			return;
		}
		int id = v.getId();
		if (id == R.id.sb_player_send_message) {
			mActionPlayListener.sendComments();
		} else if (id == R.id.sb_player_pay) {
			mActionPlayListener.pay();
		}
	}

	/**
	 * 更新赞状态
	 * 
	 * @param isChecked
	 *            是否赞过
	 */
	public void updatePraiseView(boolean isChecked, int praiseCount) {
		// Once praised, the switch is made unclickable so the praise cannot be undone from this
		// view; passing false afterwards does not make it clickable again.
		mSbPlayerPraise.setChecked(isChecked);
		if (isChecked == true) {
			mSbPlayerPraise.setClickable(false);
		}
		// A zero or negative count clears the label rather than showing 0.
		if (praiseCount > 0) {
			mTvPlayerPraiseCount.setText(StringHelper.getUIFormatCount(praiseCount));
		} else {
			mTvPlayerPraiseCount.setText("");
		}
	}

	/**
	 * 更新没听过状态
	 * 
	 * @param isChecked
	 *            是否没听过
	 */
	public void updateHissView(boolean isChecked, int hissCount) {
		// Unlike praise, the hiss switch stays clickable in both states, so the user can toggle it
		// back.
		mSbPlayerHiss.setChecked(isChecked);
		if (hissCount > 0) {
			mTvPlayerHissCount.setText(StringHelper.getUIFormatCount(hissCount));
		} else {
			mTvPlayerHissCount.setText("");
		}
	}

	@Override
	public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {
		// The switch id decides which callback gets the new checked state; changes from any other
		// switch are ignored.
		if (mActionPlayListener == null) {
			return;
		}
		int id = buttonView.getId();
		if (id == R.id.sb_player_praise) {
			mActionPlayListener.praise(isChecked);
		} else if (id == R.id.sb_player_hiss) {
			mActionPlayListener.hiss(isChecked);
		}
	}

	public interface OnActionPlayListener {
		/**
		 * 评论
		 */
		void sendComments();

		/**
		 * 赞功能
		 * 
		 * @param checked
		 *            true：有赞；false：无赞
		 */
		void praise(boolean checked);

		/**
		 * 没听过
		 * 
		 * @param checked
		 *            true：没听过；false：恢复原来的状态
		 */
		void hiss(boolean checked);

		/**
		 * 支付功能
		 */
		void pay();
	};

	/**
	 * The listener can be set or replaced at any time; passing null silences all four callbacks.
	 */
	public void setOnActionPlayListener(OnActionPlayListener listener) {
		this.mActionPlayListener = listener;
	}
}
