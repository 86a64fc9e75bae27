/*
 * Reports that a refresh ended for one column id, with completeType set to COMPLETE_TYPE_SUC,
 * COMPLETE_TYPE_FAIL or COMPLETE_TYPE_CANCEL; the constructor does not check the value.
 */
package com.elnenix.yangfan.event.bean;

public class HomePageSwipeRefreshCompleteEvent  extends BusEvent{

    public final static int COMPLETE_TYPE_SUC = 1;
    public final static int COMPLETE_TYPE_FAIL = 2;
    public final static int COMPLETE_TYPE_CANCEL = 3;

    public String columnId;
    public int completeType;
    public HomePageSwipeRefreshCompleteEvent(String columnId, int completeType){
        this.columnId = columnId;
        this.completeType = completeType;
    }

}
