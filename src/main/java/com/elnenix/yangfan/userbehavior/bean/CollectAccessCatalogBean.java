/*
 * Pairs a catalog id with a descriptive text; the constructor stores its catalogname argument as
 * actiondesc, and neither value can change after construction.
 */
package com.elnenix.yangfan.userbehavior.bean;

public class CollectAccessCatalogBean {
    private String catalogid;

    private String actiondesc;

    public CollectAccessCatalogBean(String catalogid, String catalogname) {
        this.catalogid = catalogid;
        this.actiondesc = catalogname;
    }

    public String getCatalogid() {
        return catalogid;
    }

    public String getActiondesc() {
        return actiondesc;
    }
}
