/*
 * Stand-in for the push SDK's (JPush/JCore) HTTP response holder, which no registry serves: the
 * status code (or the SDK's own 3xxx error code), the body text and the headers kept by
 * cn.jiguang.http.HttpUtils2.
 */
package cn.jiguang.http;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse {

    public final String url;
    public int code;
    public String body;
    private final Map<String, String> headers = new HashMap<>();

    public HttpResponse(String url) {
        this.url = url;
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }
}
