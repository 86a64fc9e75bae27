/*
 * Carries the grab-red-packet response as parsed by fastjson: a summary from the sender's side,
 * the current user's take, and the list of every grab. Each field is filled from the JSON key
 * named in its JSONField annotation. Each nested type also implements Serializable, which Java
 * serialization of the outer bean requires of its field values.
 */
package com.elnenix.yangfan.redpacket.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 抢红包结果：发红包的人（fatcat）、我抢到的（mine）、所有人抢到的（all）。金额单位：分
 */
public class GetRedPacketBean implements Serializable {
    /**
     * The sender's side and the packet totals; stays null when the response has no fatcat key.
     */
    @JSONField(name = "fatcat")
    private Fatcat fatcat;
    /**
     * The current user's part; stays null when the key is absent, so callers reading its total
     * must check it first.
     */
    @JSONField(name = "mine")
    private Mine mine;
    /**
     * Every grab in the order of the JSON array; the history adapter shows one row per entry and a
     * head row above them.
     */
    @JSONField(name = "all")
    private List<All> all;

    public Fatcat getFatcat() {
        return fatcat;
    }

    public void setFatcat(Fatcat fatcat) {
        this.fatcat = fatcat;
    }

    public Mine getMine() {
        return mine;
    }

    public void setMine(Mine mine) {
        this.mine = mine;
    }

    public List<All> getAll() {
        return all;
    }

    public void setAll(List<All> all) {
        this.all = all;
    }

    /**
     * 发红包的人及红包总况
     */
    public static class Fatcat implements Serializable {
        @JSONField(name = "user_nickname")
        private String user_nickname;
        @JSONField(name = "avatar_auto")
        private String avatar_auto;
        @JSONField(name = "desc")
        private String desc;
        /**
         * Count and amount fields are ints, so a key that is missing from the response reads as 0.
         */
        @JSONField(name = "total")
        private int total;
        @JSONField(name = "count")
        private int count;
        /**
         * Mapped from a camel-case key, unlike the snake-case keys beside it.
         */
        @JSONField(name = "remainCount")
        private int remainCount;
        /**
         * Also an int amount in the same unit as total, per the class note.
         */
        @JSONField(name = "usedMoney")
        private int usedMoney;

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getAvatar_auto() {
            return avatar_auto;
        }

        public void setAvatar_auto(String avatar_auto) {
            this.avatar_auto = avatar_auto;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getRemainCount() {
            return remainCount;
        }

        public void setRemainCount(int remainCount) {
            this.remainCount = remainCount;
        }

        public int getUsedMoney() {
            return usedMoney;
        }

        public void setUsedMoney(int usedMoney) {
            this.usedMoney = usedMoney;
        }

    }

    /**
     * 我抢到的金额
     */
    public static class Mine implements Serializable {
        /**
         * The only field of Mine; it is 0 when the key is absent, and the same as an empty take.
         */
        @JSONField(name = "total")
        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

    }

    /**
     * 一个人抢到的红包；most 为手气最佳
     */
    public static class All implements Serializable {
        /**
         * Kept as a string, as sent, with no parsing.
         */
        @JSONField(name = "userid")
        private String userid;
        @JSONField(name = "user_nickname")
        private String user_nickname;
        @JSONField(name = "avatar_auto")
        private String avatar_auto;
        /**
         * The grab time is kept as the raw text from the response; nothing here parses or formats
         * it.
         */
        @JSONField(name = "time")
        private String time;
        /**
         * The amount this person grabbed, an int in the unit named in the class note.
         */
        @JSONField(name = "total")
        private int total;
        /**
         * False when the key is absent, so at most the entries the server marks carry it.
         */
        @JSONField(name = "most")
        private boolean most;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public String getAvatar_auto() {
            return avatar_auto;
        }

        public void setAvatar_auto(String avatar_auto) {
            this.avatar_auto = avatar_auto;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public boolean isMost() {
            return most;
        }

        public void setMost(boolean most) {
            this.most = most;
        }

    }

}
