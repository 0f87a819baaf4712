/*
 * Returns a random UUID as an uppercase 36-character string with hyphens.
 */
package com.aliyun.vod.log.uuid;

import java.util.UUID;

final public class UuidGenerator {

    final public static String generate() {
        return UUID.randomUUID().toString().toUpperCase();
    }
}
