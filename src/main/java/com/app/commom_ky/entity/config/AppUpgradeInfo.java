/*
 * Holds app upgrade details as a BaseApiResponse typed with its own class. The details are title
 * and content text, app and project identifiers, version code and name, type, iteration time, url
 * and a force flag. Every value is a String that is stored and returned unchanged, with no
 * parsing, defaults or validation. Callers therefore compare versions and interpret the force flag
 * themselves.
 */
package com.app.commom_ky.entity.config;

import com.app.commom_ky.entity.BaseApiResponse;

/**
 * Extends BaseApiResponse with itself as the type argument; no field has a default, so any getter
 * may return null.
 */
public class AppUpgradeInfo extends BaseApiResponse<AppUpgradeInfo> {
    private String title;

    private String content;

    private String appid;

    private String project_id;

    /**
     * The version code is text, so comparing versions needs a numeric parse by the caller; plain
     * string order would put "10" before "9".
     */
    private String ver_code;

    private String ver_name;

    private String type;

    private String iteration_time;

    private String url;

    //是否强制升级
    private String is_force;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppid() {
        return appid;
    }

    public String getProject_id() {
        return project_id;
    }

    public String getVer_code() {
        return ver_code;
    }

    public String getVer_name() {
        return ver_name;
    }

    public String getType() {
        return type;
    }

    public String getIteration_time() {
        return iteration_time;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the raw text; no conversion to a boolean happens here, so each caller decides which
     * strings mean forced.
     */
    public String getIs_force() {
        return is_force;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setVer_code(String ver_code) {
        this.ver_code = ver_code;
    }

    public void setVer_name(String ver_name) {
        this.ver_name = ver_name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIteration_time(String iteration_time) {
        this.iteration_time = iteration_time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIs_force(String is_force) {
        this.is_force = is_force;
    }

    /**
     * Covers appid through is_force and leaves title and content out; a null field prints as the
     * word null.
     */
    @Override
    public String toString() {
        return "AppUpgradeInfo{" +
                ", appid='" + appid + '\'' +
                ", project_id='" + project_id + '\'' +
                ", ver_code='" + ver_code + '\'' +
                ", ver_name='" + ver_name + '\'' +
                ", type='" + type + '\'' +
                ", iteration_time='" + iteration_time + '\'' +
                ", url='" + url + '\'' +
                ", is_force='" + is_force + '\'' +
                '}';
    }
}
