/*
 * Event with two flags and a CreditsTaskBean; it does not extend BusEvent, so postBusEvent cannot
 * send it but postEvent can.
 */
package com.elnenix.yangfan.event.bean;

import com.elnenix.yangfan.http.bean.CreditsTaskBean;

public class CreditsRefreshEvent {
    public boolean needDissWaitDlg;

    public boolean needQuery;

    public CreditsTaskBean bean;

    /**
     * needQuery comes before needDissWaitDlg here, the reverse of the field order.
     */
    public CreditsRefreshEvent(boolean needQuery, boolean needDissWaitDlg,CreditsTaskBean bean) {
        this.needDissWaitDlg = needDissWaitDlg;
        this.needQuery = needQuery;
        this.bean = bean;
    }
}
