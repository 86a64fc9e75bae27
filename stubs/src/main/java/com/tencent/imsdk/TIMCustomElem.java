/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): an element carrying the sender's own bytes
 * (the app puts UTF-8 JSON in it).
 */
package com.tencent.imsdk;

public class TIMCustomElem extends TIMElem {
    private byte[] data;

    public TIMCustomElem() {
        type = TIMElemType.Custom;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
