/*
 * Holds the integer codes that name which topic or circle list a screen shows, from hot topics (0)
 * through topic search (10). TopicSonFragment receives such a code as its circle_url argument and
 * maps it to a request URL.
 */
package com.sylefen.saas_reconfiguration.modules.circle.bean;

/**
 * 圈子话题列表的数据类型
 */

public class CircleUrls {
    public static final int HOT_TOPIC = 0;
    //最新话题
    public static final int NEW_TOPIC = 1;
    //我参与的
    public static final int MYATTEND_TOPIC = 2;
    //我发布的
    public static final int MYATTEND_POST_TOPIC = 3;
    //我回复的
    public static final int MYATTEND_REPLY_TOPIC = 4;
    //圈子推荐话题
    public static final int CIRLCE_HOT_TOPIC = 5;
    //圈子最新话题
    public static final int CIRLCE_NEW_TOPIC = 6;
    //我的圈子（我的管理）
    public static final int CIRCLE_MY_CIRCLE = 7;
    //圈子列表
    public static final int CIRCLE_ALL_CIRCLE = 8;
    //圈子中搜索
    public static final int CIRCLE_SERACH_CIRCLE = 9;
    //话题中搜索
    public static final int CIRCLE_SERACH_TOPIC = 10;


}
