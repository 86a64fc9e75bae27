/*
 * Collects the context of a click inside a module: module identity and type, the fragment and
 * column it sits in, and the clicked item with its inner-link type. Callers fill it in stages
 * through the three grouped setters, setModuleBaseInfo, setFragmentColumnInfo and
 * setClickItemInfo, in any order, or field by field. toString then yields one key=value line.
 * Unset String fields print as null and unset int fields as 0.
 */
package com.elnenix.yangfan.userbehavior.bean;

public class CollectClickModuleBean {
    // 模板名称
    private String modulename;

    // 模板类型
    private int moduletype;

    // 模板id
    private String moduleid;

    // 栏目name
    private String fragmentname;

    // 栏目id
    private String fragmentid;

    // 栏目内name
    private String columnname;

    // 栏目内id
    private String columnid;

    // 栏目内元素名称
    private String itemtitle;

    // 栏目内标签id
    private String itemid;

    // 内链类型
    private int innerlinktype;

    /**
     * The two %d slots must receive the int fields moduletype and innerlinktype; a String there
     * would throw IllegalFormatConversionException. For example, moduletype 2 and innerlinktype 0
     * with every String unset gives modulename=null,moduletype=2,moduleid=null,... ending in
     * innerlinktype=0.
     */
    private final String FORMAT = "modulename=%s,moduletype=%d,moduleid=%s,fragmentname=%s,fragmentid=%s,"
            + "columnname=%s,columnid=%s,itemtitle=%s,itemid=%s,innerlinktype=%d";

    /**
     * Sets the module name, id and type together; the parameter order (name, id, type) differs
     * from FORMAT's order (name, type, id).
     */
    public void setModuleBaseInfo(String moduleName, String moduleId,
            int moduletype) {
        modulename = moduleName;
        moduleid = moduleId;
        this.moduletype = moduletype;
    }

    /**
     * Stores the clicked tab's title and id as itemtitle and itemid, together with its inner-link
     * type.
     */
    public void setClickItemInfo(String tabTitle, String tabId, int innerType) {
        itemtitle = tabTitle;
        itemid = tabId;
        innerlinktype = innerType;
    }

    public void setFragmentColumnInfo(String fragmentname, String fragmentid,
            String columnname, String columnid) {
        this.fragmentname = fragmentname;
        this.fragmentid = fragmentid;
        this.columnname = columnname;
        this.columnid = columnid;
    }

    public CollectClickModuleBean() {
    }

    public int getModuletype() {
        return moduletype;
    }

    public void setModuletype(int moduletype) {
        this.moduletype = moduletype;
    }

    public String getModuleid() {
        return moduleid;
    }

    public void setModuleid(String moduleid) {
        this.moduleid = moduleid;
    }

    public String getModulename() {
        return modulename;
    }

    public void setModulename(String modulename) {
        this.modulename = modulename;
    }

    public String getFragmentid() {
        return fragmentid;
    }

    public void setFragmentid(String fragmentid) {
        this.fragmentid = fragmentid;
    }

    public String getFragmentname() {
        return fragmentname;
    }

    public void setFragmentname(String fragmentname) {
        this.fragmentname = fragmentname;
    }

    public String getColumnid() {
        return columnid;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public String getColumnname() {
        return columnname;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemtitle() {
        return itemtitle;
    }

    public void setItemtitle(String itemtitle) {
        this.itemtitle = itemtitle;
    }

    public int getInnerlinktype() {
        return innerlinktype;
    }

    public void setInnerlinktype(int innerlinktype) {
        this.innerlinktype = innerlinktype;
    }

    /**
     * Argument order matches FORMAT's keys one to one, and the ints are boxed for the %d
     * placeholders.
     */
    @Override
    public String toString() {
        String result = String.format(FORMAT, getModulename(),
                getModuletype(), getModuleid(), getFragmentname(),
                getFragmentid(), getColumnname(), getColumnid(),
                getItemtitle(), getItemid(), getInnerlinktype());
        return result;
    }

}
