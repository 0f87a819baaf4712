/*
 * Maps the URL names used by the older screens onto ApiEndpoints, so an address changed there
 * changes here too. Every method except getCircleTopicUrl only forwards.
 */
package com.sylefen.saas_reconfiguration.commonUtils.api;

/**
 * Addresses that the older screens ask for by these names; each is one of ApiEndpoints' addresses.
 */
public final class ApiUrls {

    /** The host of the learning site (fixed when this class loads). */
    public static final String BASE_URL = ApiEndpoints.getCurrentHost();

    private ApiUrls() {
    }

    /** Log-in with the mobile number and the check number sent to it. */
    public static String checkNumLoginUrl() {
        return ApiEndpoints.loginMncUrl();
    }

    public static String getHotTopicUrl() {
        return ApiEndpoints.allHotSubjectsUrl();
    }

    public static String getNewTopicUrl() {
        return ApiEndpoints.allNewSubjectsUrl();
    }

    public static String getMyAttendTopicUrl() {
        return ApiEndpoints.myAttendedSubjectsUrl();
    }

    public static String getMyReplyTopicUrl() {
        return ApiEndpoints.myReplySubjectsUrl();
    }

    public static String getMyPostTopicUrl() {
        return ApiEndpoints.myPostedSubjectsUrl();
    }

    /** Topics in which the user was mentioned (invited). */
    public static String getAtMeTopicUrl() {
        return ApiEndpoints.subjectByInviteUserUrl();
    }

    /** Topics of one circle. */
    public static String getCircleTopicUrl() {
        // Built from the current host at each call, unlike BASE_URL. A host change made after this
        // class loads is therefore picked up here.
        return ApiEndpoints.getCurrentHost() + "/front/community/groupSubjects";
    }

    public static String getServiceBarUrl() {
        // Reads the field at each call instead of calling a method, so it returns whatever
        // ApiEndpoints holds at that moment.
        return ApiEndpoints.servicesPageUrl;
    }

    public static String getUserInfoUrl() {
        return ApiEndpoints.userInfoUrl();
    }
}
