/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): one element of a message.
 */
package com.tencent.imsdk;

public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
