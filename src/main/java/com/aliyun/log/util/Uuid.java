/*
 * Returns a newly generated random UUID in its standard hyphenated text form, converted to upper
 * case.
 */
package com.aliyun.log.util;

import java.util.UUID;

/**
 * 随机UUID
 */
public final class Uuid {
    /**
     * 生成一个随机的大写UUID
     * 
     * @return uuid
     */
    public static final String randomUpperCase() {
        UUID uuid = UUID.randomUUID();
        String score = uuid.toString();
        return score.toUpperCase();
    }
}
