/*
 * Serializable value object that carries one app configuration from whatever fills it to whatever
 * reads it: a service code, organization info, several image-page maps, the allowed login and
 * register ways, a theme, and a few flags and integer settings. Each field is a plain property
 * with a getter and setter and no validation. Setters store the reference they are given, so a
 * caller that later changes a passed map or list also changes what this object returns. Unset
 * reference fields read as null and the two int fields read as 0.
 */
package com.sylefen.saas_reconfiguration.modules.login.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AppSpecialConfigVo implements Serializable {

    private String svcCode;

    /**
     * Nested organization info object; it stays null unless a caller sets it.
     */
    private NewOrgInfoVo newOrgInfoVo;

    /**
     * Maps a string key to a list of strings; no key set or list order is enforced here, and an
     * empty map is stored as given.
     */
    private Map<String, List<String>> launchPages;

    /**
     * A single string, unlike the map-shaped page fields around it.
     */
    private String loginLogoUrl;

    private Map<String, List<String>> loginBackGround;

    private Map<String, List<String>> introducePages;

    private Map<String, List<String>> recommendPages;

    /**
     * Login ways allowed for the organization, in the order the caller supplies; duplicates and
     * null entries are not filtered.
     */
    private List<AppLoginWayConfigVo> orgLoginWays;

    private List<AppRegisterWayConfigVo> orgRegisterWays;

    private AppThemeConfigVo orgTheme;

    /**
     * Kept as a String, so whatever format it uses is not checked by this class.
     */
    private String checkVersion;

    /**
     * A flag held as a String rather than a boolean, so any text is accepted and callers must
     * agree on the values.
     */
    private String searchBlueToothDeviceFlag;

    /**
     * Primitive int, so "not set" cannot be told apart from an explicit 0.
     */
    private int courseReadTime;

    /**
     * Like courseReadTime, defaults to 0 and has no range check in the setter.
     */
    private int courseReadRate;
    private String topicalImageType;


    public String getSvcCode() {
        return svcCode;
    }

    public void setSvcCode(String svcCode) {
        this.svcCode = svcCode;
    }

    public NewOrgInfoVo getNewOrgInfoVo() {
        return newOrgInfoVo;
    }

    public void setNewOrgInfoVo(NewOrgInfoVo newOrgInfoVo) {
        this.newOrgInfoVo = newOrgInfoVo;
    }

    public Map<String, List<String>> getLaunchPages() {
        return launchPages;
    }

    public void setLaunchPages(Map<String, List<String>> launchPages) {
        this.launchPages = launchPages;
    }


    public String getLoginLogoUrl() {
        return loginLogoUrl;
    }

    public void setLoginLogoUrl(String loginLogoUrl) {
        this.loginLogoUrl = loginLogoUrl;
    }

    public Map<String, List<String>> getLoginBackGround() {
        return loginBackGround;
    }

    public void setLoginBackGround(Map<String, List<String>> loginBackGround) {
        this.loginBackGround = loginBackGround;
    }

    public Map<String, List<String>> getIntroducePages() {
        return introducePages;
    }

    public void setIntroducePages(Map<String, List<String>> introducePages) {
        this.introducePages = introducePages;
    }

    public Map<String, List<String>> getRecommendPages() {
        return recommendPages;
    }

    public void setRecommendPages(Map<String, List<String>> recommendPages) {
        this.recommendPages = recommendPages;
    }

    public List<AppLoginWayConfigVo> getOrgLoginWays() {
        return orgLoginWays;
    }

    public void setOrgLoginWays(List<AppLoginWayConfigVo> orgLoginWays) {
        this.orgLoginWays = orgLoginWays;
    }

    public List<AppRegisterWayConfigVo> getOrgRegisterWays() {
        return orgRegisterWays;
    }

    public void setOrgRegisterWays(List<AppRegisterWayConfigVo> orgRegisterWays) {
        this.orgRegisterWays = orgRegisterWays;
    }

    public AppThemeConfigVo getOrgTheme() {
        return orgTheme;
    }

    public void setOrgTheme(AppThemeConfigVo orgTheme) {
        this.orgTheme = orgTheme;
    }

    public String getCheckVersion() {
        return checkVersion;
    }

    public void setCheckVersion(String checkVersion) {
        this.checkVersion = checkVersion;
    }

    public String getSearchBlueToothDeviceFlag() {
        return searchBlueToothDeviceFlag;
    }

    public void setSearchBlueToothDeviceFlag(String searchBlueToothDeviceFlag) {
        this.searchBlueToothDeviceFlag = searchBlueToothDeviceFlag;
    }

    public int getCourseReadTime() {
        return courseReadTime;
    }

    public void setCourseReadTime(int courseReadTime) {
        this.courseReadTime = courseReadTime;
    }

    public int getCourseReadRate() {
        return courseReadRate;
    }

    public void setCourseReadRate(int courseReadRate) {
        this.courseReadRate = courseReadRate;
    }

    public String getTopicalImageType() {
        return topicalImageType;
    }

    public void setTopicalImageType(String topicalImageType) {
        this.topicalImageType = topicalImageType;
    }
}
