/*
 * Holds the version code, update policy and change notes of one update notice. CommonConfig keeps
 * the current instance.
 */
package com.wm.common.bean;

import java.util.ArrayList;

/**
 * Update info from the remote config's appUpdate section.
 */
public class VersionBean {
    private int versionCode;
    private int updatePolicy;
    /**
     * Null when the source has no updateLogs. The list is stored as passed, not copied.
     */
    private ArrayList<String> updateLogs;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getUpdatePolicy() {
        return updatePolicy;
    }

    public void setUpdatePolicy(int updatePolicy) {
        this.updatePolicy = updatePolicy;
    }

    public ArrayList<String> getUpdateLogs() {
        return updateLogs;
    }

    public void setUpdateLogs(ArrayList<String> updateLogs) {
        this.updateLogs = updateLogs;
    }
}
