/*
 * Gives each key a random pair of a drawable id and a display name made of one adjective and one
 * noun from fixed tables. The pair is kept in a static map, so later calls with the same key
 * return the same AnonymousUser for as long as the process lives. With 13 drawables, 24 adjectives
 * and 36 nouns there are 864 names, so different keys can end up with the same name or drawable.
 */
package com.sylefen.saas_reconfiguration.modules.circle.util;

import com.sylefen.saas_reconfiguration.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class NicknameGenerator {

    /**
     * Pool of 13 drawable ids; one is chosen uniformly for each new key.
     */
    private static int[] avatarIds = {
            R.drawable.tx5,
            R.drawable.tx6,
            R.drawable.tx7,
            R.drawable.tx8,
            R.drawable.tx9,
            R.drawable.tx10,
            R.drawable.tx11,
            R.drawable.tx12,
            R.drawable.tx13,
            R.drawable.tx14,
            R.drawable.tx15,
            R.drawable.tx16,
            R.drawable.tx17
    };

    /**
     * First half of the name; 24 entries.
     */
    private static String[] adjectives = {
            "率真的",
            "踏实的",
            "聪慧的",
            "正直的",
            "热情的",
            "勤奋的",
            "可靠的",
            "谨慎的",
            "谦逊的",
            "好学的",
            "大方的",
            "认真的",
            "莽撞的",
            "犹豫的",
            "傲娇的",
            "自恋的",
            "闷骚的",
            "高冷的",
            "淘气的",
            "胆小的",
            "贪吃的",
            "顽固的",
            "邋遢的",
            "没钱的",
    };

    /**
     * Second half of the name, appended to the adjective; 36 entries.
     */
    private static String[] nouns = {
            "钎录",
            "程序猿",
            "慕慕",
            "设计虱",
            "蒋平",
            "宝宝",
            "文静",
            "大妈",
            "菲菲",
            "大爷",
            "洁荣",
            "怪蜀黍",
            "柯蔚",
            "单身汪",
            "央央",
            "女神",
            "尊铭",
            "男神",
            "绪辉",
            "女汉子",
            "煌武",
            "宋钟基",
            "石头",
            "南松",
            "晚晴",
            "暮雪",
            "晓雨",
            "丘林",
            "朝宇",
            "海峰",
            "景涛",
            "群岳",
            "羿尹",
            "民工",
            "丹青",
            "海燕",
    };

    /**
     * Holds every key seen; entries are never removed, so it grows with each distinct key. HashMap
     * also accepts a null key, which is cached like any other.
     */
    private static Map<String, AnonymousUser> profileCache = new HashMap<>();

    public static AnonymousUser getProfile(String key) {
        // Example: a first call draws, say, indexes 3, 0 and 1, builds adjectives[0] + nouns[1]
        // with avatarIds[3], and stores the result; every later call with that key takes the else
        // branch.
        if (!profileCache.containsKey(key)) {
            // nextInt(n) returns 0 to n-1, so each index stays within its array.
            int avatarIndex = new Random().nextInt(avatarIds.length);
            int adjIndex = new Random().nextInt(adjectives.length);
            int nounIndex = new Random().nextInt(nouns.length);
            AnonymousUser anonymousUser = new AnonymousUser(avatarIds[avatarIndex], adjectives[adjIndex] + nouns[nounIndex]);
            profileCache.put(key, anonymousUser);
            return anonymousUser;
        } else {
            return profileCache.get(key);
        }
    }
}
