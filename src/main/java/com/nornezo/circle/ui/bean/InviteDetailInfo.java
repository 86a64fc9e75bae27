/*
 * Data holder for a user's avatar_file and signature plus four int counters: reputation,
 * agree_count, thanks_count and fans_count.
 */
package com.nornezo.circle.ui.bean;

public class InviteDetailInfo {
	
	private String avatar_file;
	private String signature;
	/**
	 * All four counters are ints that default to 0, so an absent value cannot be told apart from a
	 * real zero.
	 */
	private int reputation;
	private int agree_count;
	private int thanks_count;
	private int fans_count;

	public void setAvatar_file(String avatar_file) {
		this.avatar_file = avatar_file;
	}

	public String getAvatar_file() {
		return avatar_file;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignature() {
		return signature;
	}

	public void setReputation(int reputation) {
		this.reputation = reputation;
	}

	public int getReputation() {
		return reputation;
	}

	public void setAgree_count(int agree_count) {
		this.agree_count = agree_count;
	}

	public int getAgree_count() {
		return agree_count;
	}

	public void setThanks_count(int thanks_count) {
		this.thanks_count = thanks_count;
	}

	public int getThanks_count() {
		return thanks_count;
	}

	public void setFans_count(int fans_count) {
		this.fans_count = fans_count;
	}

	public int getFans_count() {
		return fans_count;
	}

}
