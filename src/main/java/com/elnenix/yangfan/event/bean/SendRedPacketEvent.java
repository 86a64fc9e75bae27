package com.elnenix.yangfan.event.bean;

import com.elnenix.yangfan.redpacket.bean.MyAccountBean;
import com.elnenix.yangfan.redpacket.bean.SendRedPacketBean;

/**
 * Groups the mPsd string with a SendRedPacketBean and a MyAccountBean in one event. It does not
 * extend BusEvent, so it is posted through postEvent rather than postBusEvent. The getters and
 * setters drop the m prefix of the field names.
 */
public class SendRedPacketEvent {

    private String mPsd;

    private SendRedPacketBean mRedBean;

    private MyAccountBean mAccountBean;

    /**
     * Stores all three values as given, with no null checks, so any of them may come back null
     * from the getters.
     */
    public SendRedPacketEvent(String mPsd, SendRedPacketBean mRedBean, MyAccountBean mAccountBean) {
        this.mPsd = mPsd;
        this.mRedBean = mRedBean;
        this.mAccountBean = mAccountBean;
    }

    public String getPsd() {
        return mPsd;
    }

    public void setPsd(String mPsd) {
        this.mPsd = mPsd;
    }

    public SendRedPacketBean getRedBean() {
        return mRedBean;
    }

    public void setRedBean(SendRedPacketBean mRedBean) {
        this.mRedBean = mRedBean;
    }

    public MyAccountBean getAccountBean() {
        return mAccountBean;
    }

    public void setAccountBean(MyAccountBean mAccountBean) {
        this.mAccountBean = mAccountBean;
    }
}
