/*
 * Builds a fixed, hard-coded app configuration response as a JSON string, with no network call.
 * getAppConfTestData puts four section objects (home, channel, life, mine, in that order) under
 * data.mainparts and adds state 0 and a success message. Each section is a SectionDataBean
 * converted to a JSONObject by fastjson, and only the home section gets modules. The modules form
 * a tree through parentId: top-level modules point at the section id, sub-columns point at the
 * column set m15, and content modules point at their sub-column.
 */
package com.elnenix.yangfan.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elnenix.yangfan.http.bean.ModuleDataBean;
import com.elnenix.yangfan.http.bean.SectionDataBean;

import java.util.ArrayList;
import java.util.List;

public class TestAppConfDataHelper {
    /**
     * Returns the serialized root, shaped like
     * {"data":{"mainparts":[...]},"state":0,"message":"成功"}; the order of keys in the text is left
     * to fastjson's JSONObject.
     */
    public static String getAppConfTestData() {
        JSONObject root = new JSONObject();
        //parts
        JSONArray mainParts = new JSONArray();
        // The order of these add calls sets the order in mainparts, and the sections carry orderNo
        // values 1, 2, 4 and 5 in the same order.
        mainParts.add(getHomePageData());
        mainParts.add(getChannelData());
        mainParts.add(getLifeData());
        mainParts.add(getMineData());

        JSONObject data = new JSONObject();
        data.put("mainparts", mainParts);

        root.put("data", data);
        root.put("state", 0);
        root.put("message", "成功");

        return root.toString();
    }

    /**
     * The home id "123" is passed to getHomePageModules, so the home page's top-level modules use
     * it as their parentId.
     */
    private static JSONObject getHomePageData() {
        //首页版块
        SectionDataBean sectionDataBean = new SectionDataBean();
        sectionDataBean.setId("123");
        sectionDataBean.setName("首页");
        sectionDataBean.setSummary("首页版块");
        sectionDataBean.setType(1);
        sectionDataBean.setCategory(1);
        sectionDataBean.setIcon("");
        sectionDataBean.setIconPress("");
        sectionDataBean.setOrderNo(1);

        List<ModuleDataBean> datum = getHomePageModules(sectionDataBean.getId());
        sectionDataBean.setModules(datum);

        // JSON.toJSON turns the bean into a JSONObject, and the cast depends on a bean converting
        // to an object rather than an array or a primitive.
        return (JSONObject) JSON.toJSON(sectionDataBean);
    }

    private static JSONObject getChannelData() {
        //频道版块
        SectionDataBean sectionDataBean = new SectionDataBean();
        sectionDataBean.setId("223");
        sectionDataBean.setName("频道");
        sectionDataBean.setSummary("栏目集版块");
        sectionDataBean.setType(6);
        sectionDataBean.setCategory(1);
        sectionDataBean.setIcon("");
        sectionDataBean.setIconPress("");
        sectionDataBean.setOrderNo(2);
        // The channel, life and mine sections get no setModules call, so their modules keep the
        // bean's default.
        return (JSONObject) JSON.toJSON(sectionDataBean);
    }

    /**
     * Builds a plus section with type 3 and orderNo 3, in the same way as the other sections.
     */
    private static JSONObject getPlusData() {
        //加号版块
        SectionDataBean sectionDataBean = new SectionDataBean();
        sectionDataBean.setId("323");
        sectionDataBean.setName("加号");
        sectionDataBean.setSummary("加号版块");
        sectionDataBean.setType(3);
        sectionDataBean.setCategory(1);
        sectionDataBean.setIcon("");
        sectionDataBean.setIconPress("");
        sectionDataBean.setOrderNo(3);
        return (JSONObject) JSON.toJSON(sectionDataBean);
    }

    private static JSONObject getLifeData() {
        //生活购版块
        SectionDataBean sectionDataBean = new SectionDataBean();
        sectionDataBean.setId("423");
        sectionDataBean.setName("生活购");
        sectionDataBean.setSummary("生活购版块");
        sectionDataBean.setType(4);
        sectionDataBean.setCategory(1);
        sectionDataBean.setIcon("");
        sectionDataBean.setIconPress("");
        sectionDataBean.setOrderNo(4);
        return (JSONObject) JSON.toJSON(sectionDataBean);
    }

    private static JSONObject getMineData() {
        //我的版块
        SectionDataBean sectionDataBean = new SectionDataBean();
        sectionDataBean.setId("523");
        sectionDataBean.setName("我的");
        sectionDataBean.setSummary("我的版块");
        sectionDataBean.setType(5);
        sectionDataBean.setCategory(1);
        sectionDataBean.setIcon("");
        sectionDataBean.setIconPress("");
        sectionDataBean.setOrderNo(5);
        return (JSONObject) JSON.toJSON(sectionDataBean);
    }

    /**
     * Returns a flat list in insertion order; the hierarchy exists only through the parentId
     * values.
     */
    private static List<ModuleDataBean> getHomePageModules(final String sectionId) {
        //方法传入参数 表示当前版块的 sectionId
        List<ModuleDataBean> datum = new ArrayList<>();

        //入参 id、name、summary、type、style、url、columnType、dataType、display、orderno、parentId
        datum.add(createModuleDataBean("ff8080815659a416015659b61406001f", "焦点图", "焦点图", 1, "{\"sizeStyle\":2}", "", 0, 0, 0, 101, sectionId));
        // Style strings are stored as given and not parsed here, so this single-quoted form
        // reaches the bean unchanged.
        datum.add(createModuleDataBean("m12", "横向菜单列表", "横向菜单列表", 2, "{'menuStyle':1}", "", 0, 0, 0, 102, sectionId));

        datum.add(createModuleDataBean("m13", "拉条广告", "拉条广告", 11, "", "", 0, 0, 0, 103, sectionId));
        datum.add(createModuleDataBean("m14", "常用频道", "常用频道", 3, "", "", 0, 0, 0, 104, sectionId));

        //栏目集
        datum.add(createModuleDataBean("m15", "栏目集", "栏目集", 8, "", "", 0, 0, 0, 105, sectionId));

        //栏目集下的子栏目
        datum.add(createModuleDataBean("m151", "头条", "头条", 9, "", "", 3, 0, 1, 106, "m15"));
        // Sub-columns m151 to m156 all have type 9 and display 1 and point at m15; columnType is 2
        // for m153 and m155 and 3 for the others.
        datum.add(createModuleDataBean("m152", "喜欢", "喜欢", 9, "", "", 3, 0, 1, 107, "m15"));
        datum.add(createModuleDataBean("m153", "扬州", "扬州", 9, "", "", 2, 0, 1, 108, "m15"));
        datum.add(createModuleDataBean("m154", "十九大", "十九大", 9, "", "", 3, 0, 1, 109, "m15"));

        datum.add(createModuleDataBean("m155", "aliRec", "扬州", 9, "", "", 2, 0, 1, 108, "m15"));
        //h5
        //备注，h5栏目的url，跟一级栏目的url一样
        datum.add(createModuleDataBean("m156", "H5", "十九大", 9, "", "http://news.xinhuanet.com/politics/2017-09/20/c_129708380.htm", 3, 0, 1, 109, "m15"));

        //各子栏目下的模块
        datum.add(createModuleDataBean("8a078cbe57f5aa520157f5b36ad90008", "直播秀", "列表", 4, "", "", 0, 0, 0, 110, "m151"));

        // Content modules name a sub-column as parentId; for example, m152 gets a focus-image
        // module followed by a list module with dataType 19.
        datum.add(createModuleDataBean("xxx", "焦点图", "焦点图", 1, "{\"sizeStyle\":1}", "", 0, 0, 0, 111, "m152"));
        datum.add(createModuleDataBean("8a078cbe57f5aa520157f5b36ad90007", "普通直播", "列表", 4, "", "", 0, 19, 0, 112, "m152"));
        datum.add(createModuleDataBean("m1531", "焦点图", "焦点图", 1, "{\"sizeStyle\":1}", "", 0, 0, 0, 113, "m153"));
        datum.add(createModuleDataBean("40288db45f2912b1015f29a43fcd00f7", "混排", "列表", 4, "", "", 0, 10, 0, 114, "m153"));//type4
        datum.add(createModuleDataBean("m1541", "焦点图", "焦点图", 1, "{\"sizeStyle\":1}", "", 0, 0, 0, 115, "m154"));
        //双列
        datum.add(createModuleDataBean("ff80808158f7431f01590159bf6b04ef", "秀场双列", "列表", 4, "", "", 0, 12, 0, 116, "m154"));
        datum.add(createModuleDataBean("8a078a4a5ebe08f2015ebe293da10001", "aliRec", "列表", 4, "", "", 0, 19, 0, 116, "m155"));
        //h5
        datum.add(createModuleDataBean("40288db45e9d8d36015e9f4b3fc90119", "H5", "h5", 10, "", "http://news.xinhuanet.com/politics/2017-09/20/c_129708380.htm", 0, 12, 0, 116, "m156"));

        return datum;
    }

    /**
     * Copies the eleven arguments one to one into a new ModuleDataBean. The argument order matches
     * the comment in getHomePageModules, so swapping two ints such as columnType and dataType
     * still compiles but changes the data.
     */
    private static ModuleDataBean createModuleDataBean(String id, String name, String summary, int type, String style, String url, int columnType, int dataType, int display, int orderno, String parentId) {
        ModuleDataBean moduleDataBean = new ModuleDataBean();
        moduleDataBean.setId(id);
        moduleDataBean.setName(name);
        moduleDataBean.setSummary(summary);
        moduleDataBean.setType(type);
        moduleDataBean.setStyle(style);
        moduleDataBean.setUrl(url);
        moduleDataBean.setColumnType(columnType);
        moduleDataBean.setDataType(dataType);
        moduleDataBean.setDisplay(display);
        moduleDataBean.setOrderNo(orderno);
        moduleDataBean.setParentId(parentId);

        return moduleDataBean;
    }
}
