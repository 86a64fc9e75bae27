/*
 * Describes a refresh of one column: its name and id, the fragment it belongs to and an integer
 * refresh type, all fixed at construction and exposed only through getters.
 */
package com.elnenix.yangfan.userbehavior.bean;

public class CollectColumnRefeshBean {
    private String columnname;

    private String columnid;

    private String fragmentname;

    private int refreshtype;

    /**
     * refreshtype is an int but is printed with %s, giving its decimal value, e.g. refreshtype=1.
     * fragmentname comes first here even though the constructor takes it third.
     */
    private final String FORMAT = "fragmentname=%s,columnname=%s,columnid=%s,refreshtype=%s";

    public CollectColumnRefeshBean(String columnname, String columnid,
            String fragmentname, int refreshtype) {
        super();
        this.columnname = columnname;
        this.columnid = columnid;
        this.fragmentname = fragmentname;
        this.refreshtype = refreshtype;
    }

    public int getRefreshtype() {
        return refreshtype;
    }

    public String getColumnname() {
        return columnname;
    }

    public String getColumnid() {
        return columnid;
    }

    public String getFragmentname() {
        return fragmentname;
    }

    @Override
    public String toString() {
        String result = String.format(FORMAT, getFragmentname(),
                getColumnname(), getColumnid(), getRefreshtype());
        return result;
    }

}
