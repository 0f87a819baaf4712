/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its callers ZalvaNiaConnection and FirmWareData: a URL in the Eddystone-URL encoding (scheme prefix code, then the text with the standard
 * expansion codes for ".com/", ".org/", ...).
 */
package com.zalvania.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public final class EddyStone {

    private static final String[] PREFIXES = {"http://www.", "https://www.", "http://", "https://"};
    private static final String[] EXPANSIONS = {".com/", ".org/", ".edu/", ".net/", ".info/", ".biz/", ".gov/",
            ".com", ".org", ".edu", ".net", ".info", ".biz", ".gov"};

    public static byte[] urlToBytes(String url) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String rest = url;
        for (int i = 0; i < PREFIXES.length; i++) {
            if (rest.startsWith(PREFIXES[i])) {
                out.write(i);
                rest = rest.substring(PREFIXES[i].length());
                break;
            }
        }
        int pos = 0;
        outer:
        while (pos < rest.length()) {
            for (int i = 0; i < EXPANSIONS.length; i++) {
                if (rest.startsWith(EXPANSIONS[i], pos)) {
                    out.write(i);
                    pos += EXPANSIONS[i].length();
                    continue outer;
                }
            }
            byte[] ch = rest.substring(pos, pos + 1).getBytes(Charset.forName("US-ASCII"));
            out.write(ch, 0, ch.length);
            pos++;
        }
        return out.toByteArray();
    }
}
