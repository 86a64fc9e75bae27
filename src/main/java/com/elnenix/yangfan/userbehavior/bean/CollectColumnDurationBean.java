/*
 * Records how long a column inside a fragment was viewed, with an optional start time, and formats
 * all six values into a key=value line. One constructor takes the duration up front. The
 * four-argument constructor leaves duration at 0, so it has to be supplied later through
 * setDuration. starttime is set only through setStarttime.
 */
package com.elnenix.yangfan.userbehavior.bean;

public class CollectColumnDurationBean {
    private long duration;

    private long starttime;

    private String fragmentname;

    private String fragmentid;

    private String columnname;

    private String columnid;

    /**
     * Both long values use %s, which prints them as plain decimals; for example, starttime 0 and
     * duration 1500 produce starttime=0,duration=1500 followed by the four name and id fields.
     */
    private final String FORMAT = "starttime=%s,duration=%s,fragmentname=%s,fragmentid=%s,"
            + "columnname=%s,columnid=%s";

    public CollectColumnDurationBean(long duration, String fragmentname,
            String fragmentid, String columnname, String columnid) {
        super();
        this.duration = duration;
        this.fragmentname = fragmentname;
        this.fragmentid = fragmentid;
        this.columnname = columnname;
        this.columnid = columnid;
    }

    public CollectColumnDurationBean(String fragmentname, String fragmentid,
            String columnname, String columnid) {
        super();
        this.fragmentname = fragmentname;
        this.fragmentid = fragmentid;
        this.columnname = columnname;
        this.columnid = columnid;
    }

    public CollectColumnDurationBean() {

    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFragmentname(String fragmentname) {
        this.fragmentname = fragmentname;
    }

    public void setFragmentid(String fragmentId) {
        this.fragmentid = fragmentId;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }

    public void setColumnid(String columnid) {
        this.columnid = columnid;
    }

    public long getDuration() {
        return duration;
    }

    public String getFragmentname() {
        return fragmentname;
    }

    public String getFragmentid() {
        return fragmentid;
    }

    public String getColumnname() {
        return columnname;
    }

    public String getColumnid() {
        return columnid;
    }

    @Override
    public String toString() {
        // Reads starttime and duration directly rather than through getters, in the order
        // starttime then duration that FORMAT expects.
        String result = String.format(FORMAT, starttime, duration,
                getFragmentname(), getFragmentid(), getColumnname(),
                getColumnid());
        return result;
    }

}
