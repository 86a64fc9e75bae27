/*
 * Wraps one page of topic beans together with a total row count kept as a String.
 */
package com.nornezo.circle.ui.main.wxcircle.entity;

import java.util.ArrayList;

public class AllSquareDate {

    private String total_rows;

    /**
     * This list is what the adapters' setData methods hold by reference.
     */
    private ArrayList<AllSquareBean> rows;

    public String getTotal_rows() {
        return total_rows;
    }

    public void setTotal_rows(String total_rows) {
        this.total_rows = total_rows;
    }

    public ArrayList<AllSquareBean> getRows() {
        return rows;
    }

    public void setRows(ArrayList<AllSquareBean> rows) {
        this.rows = rows;
    }
}
