/*
 * Holds one response envelope: errno, errcode and err carry status, and rsm carries a
 * MinePointsListInfo payload. Each field is set and read only through its plain setter and getter,
 * with no checks.
 */
package com.nornezo.circle.ui.bean;

public class MinePointsRoot {
    private int errno;
    private String err;
    private int errcode;
    private MinePointsListInfo rsm;

    public void setRsm(MinePointsListInfo rsm){
        this.rsm = rsm;
    }
    public MinePointsListInfo getRsm(){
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
