/*
 * Top-level navigation-map response: a server time string plus a data object that holds the
 * content. In the sample, data carries a bestNavi array of entries and a menus array whose items
 * each pair an id with a menu list, which is the shape MenusBean models. For example, the sample
 * lists six menus, and the one with id 101 holds two entries.
 */
package com.elnenix.yangfan.http.bean.navigationmap;

import java.io.Serializable;

/**
 * Implements Serializable, so Java serialization of an instance also needs the referenced
 * NavContentBean to be serializable, or it fails with NotSerializableException.
 */
public class NavMapBean implements Serializable {


    /**
     * currTime : 2018-06-15 13:45:18
     * data : {"bestNavi":[{"creater":"test","iconUrl":"","id":"81","title":"12124124","typeCode":"050000","typeType":"12","updateTime":"2018-06-13 17:50:33","url":"3424234"},{"creater":"test","iconUrl":"","id":"101","title":"test","typeCode":"050000","typeType":"12","updateTime":"2018-06-04 15:41:55","url":"testest"}],"menus":[{"id":"55","menu":[{"creater":"test","iconUrl":"","id":"1","title":"testtest","typeCode":"050000","typeType":"10","updateTime":"2018-05-24 16:52:32","url":"123123123"}]},{"id":"56","menu":[{"creater":"admin","iconUrl":"","id":"51","title":"22121243","typeCode":"050000","typeType":"10","updateTime":"2018-06-12 11:23:39","url":"123123"}]},{"id":"81","menu":[{"creater":"test","iconUrl":"","id":"72","title":"3acsdfas","typeCode":"050000","typeType":"10","updateTime":"2018-06-04 14:44:55","url":"af3f3f3fg"}]},{"id":"94","menu":[{"creater":"test","iconUrl":"","id":"82","title":"34f43","typeCode":"050000","typeType":"10","updateTime":"2018-06-04 14:45:52","url":"fr3r3"}]},{"id":"95","menu":[{"creater":"test","iconUrl":"","id":"91","title":"32323","typeCode":"050000","typeType":"10","updateTime":"2018-06-04 15:40:54","url":"f3333"}]},{"id":"101","menu":[{"creater":"test","iconUrl":"","id":"61","title":"test","typeCode":"050000","typeType":"10","updateTime":"2018-06-04 15:41:55","url":"testest"},{"creater":"test","iconUrl":"","id":"62","title":"test","typeCode":"050000","typeType":"10","updateTime":"2018-06-04 15:41:55","url":"testest"}]}]}
     */

    private String currTime;
    /**
     * data : {"bestNavi":[{"creater":"test","iconUrl":"","id":"81","title":"12124124","typeCode":"050000","typeType":"12","updateTime":"2018-06-13 17:50:33","url":"3424234"},{"creater":"test","iconUrl":"","id":"101","title":"test","typeCode":"050000","typeType":"12","updateTime":"2018-06-04 15:41:55","url":"testest"}],"menus":[{"id":"55","menu":[{"creater":"test","iconUrl":"","id":"1","title":"testtest","typeCode":"050000","typeType":"10","updateTime":"2018-05-24 16:52:32","url":"123123123"}]},{"id":"56","menu":[{"creater":"admin","iconUrl":"","id":"51","title":"22121243","typeCode":"050000","typeType":"10","updateTime":"2018-06-12 11:23:39","url":"123123"}]},{"id":"81","menu":[{"creater":"test","iconUrl":"","id":"72","title":"3acsdfas","typeCode":"050000","typeType":"10","updateTime":"2018-06-04 14:44:55","url":"af3f3f3fg"}]},{"id":"94","menu":[{"creater":"test","iconUrl":"","id":"82","title":"34f43","typeCode":"050000","typeType":"10","updateTime":"2018-06-04 14:45:52","url":"fr3r3"}]},{"id":"95","menu":[{"creater":"test","iconUrl":"","id":"91","title":"32323","typeCode":"050000","typeType":"10","updateTime":"2018-06-04 15:40:54","url":"f3333"}]},{"id":"101","menu":[{"creater":"test","iconUrl":"","id":"61","title":"test","typeCode":"050000","typeType":"10","updateTime":"2018-06-04 15:41:55","url":"testest"},{"creater":"test","iconUrl":"","id":"62","title":"test","typeCode":"050000","typeType":"10","updateTime":"2018-06-04 15:41:55","url":"testest"}]}]}
     */

    private NavContentBean data;

    /**
     * Returned as the raw string from the response; nothing here parses it as a date, so callers
     * that compare times must parse it themselves.
     */
    public String getCurrTime() {
        return currTime;
    }

    /**
     * Accepts any string, including null or empty; the format is not checked.
     */
    public void setCurrTime(String currTime) {
        this.currTime = currTime;
    }

    /**
     * Null when the response had no data key or setData was never called, so callers must check
     * before reading the lists inside.
     */
    public NavContentBean getData() {
        return data;
    }

    /**
     * Replaces the whole content object; nothing copies or merges the previous value.
     */
    public void setData(NavContentBean data) {
        this.data = data;
    }
}
