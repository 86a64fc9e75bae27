/*
 * Holds a result count, totalRows, and a list of MixListInfo rows. The count is stored apart from
 * the list and is never checked against its size.
 */
package com.nornezo.circle.ui.bean;

import java.util.ArrayList;

public class SearchArticleInfo {
    private int totalRows;
    private ArrayList<MixListInfo> rows;

    public void setTotalRows(int totalRows){
        this.totalRows = totalRows;
    }
    public int getTotalRows(){
        return this.totalRows;
    }
    public void setRows(ArrayList<MixListInfo> rows){
        this.rows = rows;
    }
    public ArrayList<MixListInfo> getRows(){
        return this.rows;
    }
}
