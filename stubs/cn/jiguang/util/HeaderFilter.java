/*
 * Stand-in for the push SDK's (JPush/JCore) string check used when request headers are copied,
 * which no registry serves: a header with an empty name is skipped.
 */
package cn.jiguang.util;

public final class HeaderFilter {

    private HeaderFilter() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
