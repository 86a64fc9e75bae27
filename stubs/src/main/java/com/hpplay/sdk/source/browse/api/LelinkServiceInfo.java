// Stand-in for the Lelink casting SDK's LelinkServiceInfo (com.hpplay.sdk, not served by any
// registry): one casting receiver found on the network, as LelinkSourceSDK reports it.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private String name;
    private String uid;
    private String ip;

    public LelinkServiceInfo() {
    }

    public LelinkServiceInfo(String name, String uid, String ip) {
        this.name = name;
        this.uid = uid;
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getIp() {
        return ip;
    }

    @Override
    public String toString() {
        return name + "(" + uid + (ip == null ? "" : "@" + ip) + ")";
    }
}
