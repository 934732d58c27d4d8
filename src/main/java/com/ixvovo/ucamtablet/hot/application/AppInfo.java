/*
 * Holds the text fields of one downloadable app as StringBuffers that each setter appends to, so a
 * value delivered in several chunks builds up in full; the getters return the accumulated text.
 */
package com.ixvovo.ucamtablet.hot.application;

public class AppInfo {
    /**
     * Each field starts empty, so a getter returns an empty string rather than null when its
     * setter was never called.
     */
    private StringBuffer appId = new StringBuffer();
    private StringBuffer displayName = new StringBuffer();
    private StringBuffer description = new StringBuffer();
    private StringBuffer packageName = new StringBuffer();
    private StringBuffer version = new StringBuffer();
    private StringBuffer groupId = new StringBuffer();
    private StringBuffer iconUrl = new StringBuffer();
    private StringBuffer downloadUrl = new StringBuffer();
    
    public AppInfo() {
    }
    
    /**
     * Appends rather than replaces: calling setAppId("a") then setAppId("b") leaves "ab".
     */
    public void setAppId(String aid) {
        appId.append(aid);
    }
    
    public void setDisplayName(String name) {
        displayName.append(name);
    }
    
    public void setDescription(String desc) {
        description.append(desc);
    }
    
    public void setPackageName(String pkg) {
        packageName.append(pkg);
    }
    
    public void setVersion(String ver) {
        version.append(ver);
    }
    
    public void setIconUrl(String url) {
        iconUrl.append(url);
    }
    
    public void setDownloadUrl(String url) {
        downloadUrl.append(url);
    }
    
    /**
     * The int is appended in decimal form, so setGroupId(12) adds the characters "12".
     */
    public void setGroupId(int gid) {
        groupId.append(gid);
    }
    
    public String getAppId() {
        return appId.toString();
    }
    
    public String getDisplayName() {
        return displayName.toString();
    }
    
    public String getDescription() {
        return description.toString();
    }
    
    public String getPackageName() {
        return packageName.toString();
    }
    
    public String getIconUrl() {
        return iconUrl.toString();
    }
    
    public String getDownloadUrl() {
        return downloadUrl.toString();
    }
}
