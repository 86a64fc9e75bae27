/*
 * Fills in and handles the result dialog for a prize draw. show stores the ShakeLotteryBean and
 * shows the win layout, and initView binds the views and calls updateView. updateView uses the
 * bean's code to choose either the success panel, for a cash or non-cash prize, or the error
 * panel. onClick opens the prize web page or the user's prize list and then closes the dialog.
 * dimissView drops the bean and several view references.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ShakeLotteryBean;
import com.elnenix.yangfan.http.bean.ShareDataBean;

/**
 * 摇红包或摇彩的中奖提示框
 *
 */
public class WinDialogView extends BaseDialogView {

	private ShakeLotteryBean mBean;
	private String mChannelName;
	/**
	 * 中奖的情况得消息提示
	 */
	private TextView mMessage;
	/**
	 * 中奖图片
	 */
	private ImageView mLogoIcon;
	/**
	 * 中奖标题
	 */
	private TextView mTitle;
	/**
	 * 中奖的副标题
	 */
	private TextView mSubTitle;
	/**
	 * 显示的背景
	 */
	private RelativeLayout mErrorLayout;
	/**
	 * 显示中奖的背景
	 */
	private RelativeLayout mSuccessLayout;
	/**
	 * 显示错误的提示条
	 */
	private TextView mErrorTitle;
	/**
	 * 显示错误的 内容消息
	 */
	private TextView mErrorMsg;

	private TextView gotoLookTv,cashGetTv;
	private RelativeLayout gotoLookRl;

	private TextView moneyTv;
	private ImageView cashGetBgIv;

	public WinDialogView(Context context) {
		super(context);
	}

	/**
	 * Closes any dialog already showing first; mBean is assigned before show(layout) because
	 * initView reads it through updateView.
	 */
	public void show(ShakeLotteryBean mBean, String mChannelName) {
		dimiss();
		this.mBean = mBean;
		this.mChannelName = mChannelName;
		show(R.layout.win_dialog_layout);
	}

	@Override
	protected void initView(View parent) {
		// Taps on the area outside the content close the dialog; child views registered with this
		// listener consume their own taps, so those taps do not reach here.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dimiss();
			}
		});
		mSuccessLayout = (RelativeLayout) parent.findViewById(R.id.rl_win_success);
		mMessage = (TextView) parent.findViewById(R.id.tv_win_message);
		parent.findViewById(R.id.rl_win_content).setOnClickListener(this);
		parent.findViewById(R.id.iv_win_dialog_dimiss).setOnClickListener(this);
		parent.findViewById(R.id.rl_win_goto_look).setOnClickListener(this);
		parent.findViewById(R.id.win_cash_get_tv).setOnClickListener(this);
		mTitle = (TextView) parent.findViewById(R.id.tv_win_title);
		mSubTitle = (TextView) parent.findViewById(R.id.tv_win_sub_title);
		mLogoIcon = (ImageView) parent.findViewById(R.id.iv_win_logo);
		gotoLookTv = (TextView) parent.findViewById(R.id.win_goto_look_tv);
		gotoLookRl = (RelativeLayout) parent.findViewById(R.id.rl_win_goto_look);
		cashGetTv = (TextView) parent.findViewById(R.id.win_cash_get_tv);
		cashGetBgIv = (ImageView) parent.findViewById(R.id.win_cash_get_bg_iv);
		moneyTv = (TextView) parent.findViewById(R.id.money_tv);

		mErrorLayout = (RelativeLayout) parent.findViewById(R.id.rl_win_error);
		// Registering the error panel makes it consume its taps; onClick has no case for its id,
		// so those taps neither close the dialog nor navigate.
		mErrorLayout.setOnClickListener(this);
		mErrorTitle = (TextView) parent.findViewById(R.id.tv_win_error_title);
		mErrorMsg = (TextView) parent.findViewById(R.id.tv_win_error_msg);

		updateView();
	}

	/**
	 * 根据服务器回的数据来更新View
	 */
	private void updateView() {
		// A null bean means no data came back; code 0 is a win; every other code, including 2 and
		// 3, shows the same not-won title with the server's message.
		if (mBean == null) {
			shouError("出错啦~~~", "数据获取错误，请重试。");
		} else if (mBean.getCode() == 0) {
			shouSuccess();
		} else if (mBean.getCode() == 2) {
			shouError("啊哦，一不小心没中奖！", mBean.getMsg());
		} else if (mBean.getCode() == 3) {
			shouError("啊哦，一不小心没中奖！", mBean.getMsg());
		} else {
			shouError("啊哦，一不小心没中奖！", mBean.getMsg());
		}
	}

	/**
	 * 显示中奖
	 */
	private void shouSuccess() {
		mSuccessLayout.setVisibility(View.VISIBLE);
		// Cash prizes get a fixed icon, the amount formatted by CommonUtil and the cash button;
		// other prizes load their logo from the bean's URL and show the go-look row instead.
		if (mBean.isCashLottery()){
			mMessage.setText("恭喜您抽到现金红包！");
		} else {
			mMessage.setText("恭喜您中奖啦！");
		}
		mTitle.setText(mBean.getSubName());
		mSubTitle.setText(mBean.getWheel_title());
		if (mBean.isCashLottery()){
			mLogoIcon.setImageResource(R.drawable.cash_lottery_icon);
			moneyTv.setText(CommonUtil.getRMBYuanString(mBean.getMoney()));
			moneyTv.setVisibility(View.VISIBLE);
			gotoLookTv.setText("已放入“资金账户”-余额");
			gotoLookTv.setVisibility(View.GONE);
			gotoLookRl.setVisibility(View.GONE);
			cashGetTv.setVisibility(View.VISIBLE);
			cashGetBgIv.setVisibility(View.VISIBLE);
		} else {
			loadImage(mBean.getLogoUrl(), R.drawable.channel_logo_default, mLogoIcon);
			moneyTv.setVisibility(View.GONE);
			gotoLookTv.setText("已放入“我的福利”");
			gotoLookTv.setVisibility(View.VISIBLE);
			gotoLookRl.setVisibility(View.VISIBLE);
			cashGetTv.setVisibility(View.GONE);
			cashGetBgIv.setVisibility(View.GONE);
		}
		mErrorLayout.setVisibility(View.GONE);
	}

	/**
	 * 显示错误信息
	 */
	private void shouError(String title, String msg) {
		// Both panels are set on every call, so only the error panel stays visible.
		mSuccessLayout.setVisibility(View.GONE);
		mErrorLayout.setVisibility(View.VISIBLE);
		mErrorTitle.setText(title);
		mErrorMsg.setText(msg);
	}

	/**
	 * Returns false when there is no view or when Glide throws while the load is being set up; ims
	 * is used as both the placeholder and the error image.
	 */
	private boolean loadImage(String url, int ims, ImageView view) {
		if (view == null) {
			return false;
		}
		try {
			Glide.with(view.getContext()).load(url)
					.placeholder(ims).error(ims).centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.RESULT)
					.crossFade().into(view);
			return true;
		} catch (Exception e) {
			KLog.e("捕获到的异常Exception", e);
			return false;
		}
	}

	@Override
	protected void dimissView() {
		// With mBean cleared, the click handlers skip navigation if they run after the dialog is
		// closed.
		mBean = null;
		mMessage = null;
		mLogoIcon = null;
		mTitle = null;
		mSubTitle = null;
	}

	@Override
	public void onClick(View v) {
		// Every handled case ends in dimiss, whether or not navigation happened.
		switch (v.getId()) {
			case R.id.iv_win_dialog_dimiss:
				dimiss();
				break;
			case R.id.rl_win_content:
				if (mBean != null) {
					ShareDataBean shareDataBean = null;
					// Share data is built only for non-cash prizes; a cash prize opens the page
					// with null share data.
					if (!mBean.isCashLottery()) {
						shareDataBean = new ShareDataBean(mBean.getYfshare_title(), mBean.getYfshare_description(), mBean.getYfshare_url(),
								mBean.getYfshare_pic(), mBean.getYfshare_pic(), "", "");
					}
					GotoActivityHelper.gotoActionWebAcitivity(v.getContext(), mBean.getUrl(), shareDataBean);
				}
				dimiss();
				break;
			case R.id.rl_win_goto_look:
			case R.id.win_cash_get_tv:
				if (mBean != null) {
					// Cash prizes open the bean's URL; other prizes open the prize list page.
					if (mBean.isCashLottery()){
						GotoActivityHelper.gotoActionWebAcitivity(v.getContext(),mBean.getUrl(),null);
					} else {
						GotoActivityHelper.goToMyLottery(v.getContext());
					}
				}
				dimiss();
				break;
		}
	}
}
