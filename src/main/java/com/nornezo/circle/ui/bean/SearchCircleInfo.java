/*
 * Holds a total_rows count and a List of TopicInfo rows, stored apart and never checked against
 * each other. It is Serializable, so at runtime the list and each TopicInfo must be serializable
 * too.
 */
package com.nornezo.circle.ui.bean;

import java.io.Serializable;
import java.util.List;

public class SearchCircleInfo implements Serializable {

    private int total_rows;
    private List<TopicInfo> rows;

    public void setTotal_rows(int total_rows){
        this.total_rows = total_rows;
    }
    public int getTotal_rows(){
        return this.total_rows;
    }
    public void setRows(List<TopicInfo> rows){
        this.rows = rows;
    }
    public List<TopicInfo> getRows(){
        return this.rows;
    }
}
