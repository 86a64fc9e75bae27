package com.nornezo.circle.ui.bean;

import java.io.Serializable;

/**
 * The signed-in user's vote on an article or reply: rating "1" agreed, "-1" opposed, "0" none.
 */
public class VoteInfo implements Serializable {
    private String rating; // 投票

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
