/*
 * Stand-in for the push SDK's (JPush/JCore) HTTP request holder, which no registry serves: what
 * cn.jiguang.http.HttpUtils2 reads from a request (url, headers, timeouts, body or form params, and
 * whether to read the answer). A negative timeout keeps the connection's default.
 */
package cn.jiguang.http;

import java.util.Map;

public class HttpRequest {

    public String url;
    public Map<String, String> headers;
    public Map<String, String> params;
    public Object body;
    public int connectTimeout = -1;
    public int readTimeout = -1;
    public boolean readResponse = true;

    public HttpRequest(String url) {
        this.url = url;
    }
}
