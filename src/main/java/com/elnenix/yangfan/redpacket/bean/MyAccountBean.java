/*
 * Holds a user's account figures and settings, filled from JSON by fastjson through the @JSONField
 * names and passed between Android components as a Parcelable. The Parcel constructor reads fields
 * in exactly the order writeToParcel writes them, so the two must change together. New instances
 * start with the field defaults declared below.
 */
package com.elnenix.yangfan.redpacket.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class MyAccountBean implements Parcelable{

	/**
	 * Returns a new instance, so callers get the initializer defaults: limits 100 and 2000000,
	 * password status "0" and balance 0.
	 */
	public static MyAccountBean getDefaultBean() {
		return new MyAccountBean();
	}
	public MyAccountBean() {

	}

	/**
	 * Reads four ints and then four strings in the order writeToParcel writes them; isBindMobile
	 * is not in the parcel, so a rebuilt copy keeps its default false.
	 */
	protected MyAccountBean(Parcel in) {
		remaining = in.readInt();
		freezingAmount = in.readInt();
		upperLimit = in.readInt();
		lowerLimit = in.readInt();
		applySuccessMsg = in.readString();
		auditMsg = in.readString();
		payPwdStatus = in.readString();
		customerPhone = in.readString();
	}

	/**
	 * 账户余额
	 */
	@JSONField(name = "remaining")
	private int remaining = 0;

	/**
	 * 冻结金额
	 */
	@JSONField(name = "freezingAmount")
	private int freezingAmount;

	/**
	 * 单笔可兑换上限
	 */
	@JSONField(name = "upperLimit")
	private int upperLimit = 2000000;

	/**
	 * 提现申请成功提示语
	 */
	@JSONField(name = "applySuccessMsg")
	private String applySuccessMsg;

	@JSONField(name = "auditMsg")
	private String auditMsg;

	/**
	 *  单笔可兑换下限
	 */
	@JSONField(name = "lowerLimit")
	private int lowerLimit = 100;
	
	/**
	 * 支付密码状态 0:未设置 1:已设置
	 */
	@JSONField(name = "payPwdStatus")
	private String payPwdStatus = "0";
	
	/**
	 * 是否绑定手机号
	 */
	private boolean isBindMobile = false;

	/**
	 * 客服热线
	 */
	@JSONField(name = "customerPhone")
	private String customerPhone;
	
	public int getRemaining() {
		return remaining;
	}

	public void setRemaining(int remaining) {
		this.remaining = remaining;
	}
	
	public int getFreezingAmount() {
		return freezingAmount;
	}

	public void setFreezingAmount(int freezingAmount) {
		this.freezingAmount = freezingAmount;
	}

	public int getUpperLimit() {
		return upperLimit;
	}

	public void setUpperLimit(int upperLimit) {
		this.upperLimit = upperLimit;
	}

	public int getLowerLimit() {
		return lowerLimit;
	}

	public void setLowerLimit(int lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public String getApplySuccessMsg() {
		return applySuccessMsg;
	}

	public void setApplySuccessMsg(String applySuccessMsg) {
		this.applySuccessMsg = applySuccessMsg;
	}


	public String getAuditMsg() {
		return auditMsg;
	}

	public void setAuditMsg(String auditMsg) {
		this.auditMsg = auditMsg;
	}

	public String getPayPwdStatus() {
		return payPwdStatus;
	}

	public void setPayPwdStatus(String payPwdStatus) {
		this.payPwdStatus = payPwdStatus;
	}
	
	/**
	 * True only for the exact string "1"; null, "0" or any other value count as not set.
	 */
	public boolean hasSetPassWord() {
		return "1".equals(payPwdStatus);
	}

	public boolean isBindMobile() {
		return isBindMobile;
	}

	public void setBindMobile(boolean bindMobile) {
		isBindMobile = bindMobile;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public void setCustomerPhone(String customerPhone) {
		this.customerPhone = customerPhone;
	}

	/**
	 * No file descriptors are written, so no content flags are reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Order must match the Parcel constructor: remaining, freezingAmount, upperLimit, lowerLimit,
	 * then applySuccessMsg, auditMsg, payPwdStatus, customerPhone.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(remaining);
		dest.writeInt(freezingAmount);
		dest.writeInt(upperLimit);
		dest.writeInt(lowerLimit);
		dest.writeString(applySuccessMsg);
		dest.writeString(auditMsg);
		dest.writeString(payPwdStatus);
		dest.writeString(customerPhone);
	}

	/**
	 * Used by Android to rebuild instances from a Parcel through the protected constructor.
	 */
	public static final Creator<MyAccountBean> CREATOR = new Creator<MyAccountBean>() {
		@Override
		public MyAccountBean createFromParcel(Parcel in) {
			return new MyAccountBean(in);
		}

		@Override
		public MyAccountBean[] newArray(int size) {
			return new MyAccountBean[size];
		}
	};
}
