package com.elnenix.yangfan.redpacket.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;
import java.util.List;

/**
 * 抢红包结果：发红包的人（fatcat）、我抢到的（mine）、所有人抢到的（all）
 */
public class GetRedPacketBean implements Serializable {
    @JSONField(name = "fatcat")
    private Fatcat fatcat;
    @JSONField(name = "mine")
    private Mine mine;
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

    public static class Fatcat implements Serializable {

    }

    public static class Mine implements Serializable {

    }

    public static class All implements Serializable {

    }

}
