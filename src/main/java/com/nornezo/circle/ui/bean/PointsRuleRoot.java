/*
 * Has the same status envelope as the other Root classes, with rsm holding a PointsRuleInfo.
 * errno, errcode and err are set and read unchanged, and rsm stays null until setRsm runs.
 */
package com.nornezo.circle.ui.bean;

public class PointsRuleRoot {
    private int errno;
    private String err;
    private int errcode;
    private PointsRuleInfo rsm;

    public void setRsm(PointsRuleInfo rsm){
        this.rsm = rsm;
    }
    public PointsRuleInfo getRsm(){
        return this.rsm;
    }
    public void setErrno(int errno){
        this.errno = errno;
    }
    public int getErrno(){
        return this.errno;
    }
    public void setErr(String err){
        this.err = err;
    }
    public String getErr(){
        return this.err;
    }
    public void setErrcode(int errcode){
        this.errcode = errcode;
    }
    public int getErrcode(){
        return this.errcode;
    }
}
