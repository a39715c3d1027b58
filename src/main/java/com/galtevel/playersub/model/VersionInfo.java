/*
 * Release details: version number, name, download address and description.
 */
package com.galtevel.playersub.model;

public class VersionInfo {
    public int versionCode;
    public String versionName;
    public String downloadUrl;
    public String description;
}
