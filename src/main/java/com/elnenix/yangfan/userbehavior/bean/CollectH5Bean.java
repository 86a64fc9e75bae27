/*
 * Wraps one H5 event as a type string, a JSONObject payload and a description, all fixed at
 * construction. The JSONObject is stored by reference, so later changes the caller makes to it
 * show through getActiontext.
 */
package com.elnenix.yangfan.userbehavior.bean;

import org.json.JSONObject;

public class CollectH5Bean {
    private String type;

    private JSONObject actiontext;

    private String actiondesc;

    public CollectH5Bean(String type, JSONObject actiontext, String actiondesc) {
        this.type = type;
        this.actiontext = actiontext;
        this.actiondesc = actiondesc;
    }

    public String getType() {
        return type;
    }

    public JSONObject getActiontext() {
        return actiontext;
    }

    public String getActiondesc() {
        return actiondesc;
    }
}
