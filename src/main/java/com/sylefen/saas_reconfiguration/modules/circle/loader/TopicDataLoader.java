/*
 * Fetches topic pages over the network, or holds a fixed list parsed from a search answer; which
 * constructor is used decides the mode, and fromLocal makes loadTopics do nothing in local mode.
 * On the network path, each call sends one request to ApiRequests.loadTopicPage. The answer is
 * checked, parsed and, for the first page of three known lists, cached before it goes to the
 * TopicLoadListener. The caller sets sortType, resultKey and circleVo before loading, since each
 * request reads them when it is sent.
 */
package com.sylefen.saas_reconfiguration.modules.circle.loader;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.commonUtils.CacheUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiUrls;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.circle.bean.MyCircleVo;
import com.sylefen.saas_reconfiguration.modules.circle.bean.TopicVo;
import com.sylefen.saas_reconfiguration.modules.circle.listener.TopicLoadListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the pages of a topic list for TopicSonFragment: from the server (the list's url, 10 a
 * page; the first page of the hot, new and attended lists is cached), or, when it was given the
 * topics already (a search result), from those (fromLocal, paged by the fragment).
 */
public class TopicDataLoader {
    /**
     * Sent as the page size of every network request; local topics are not paged by this class.
     */
    public static final int PAGE_SIZE = 10;

    /** The kind of list (see TopicSonFragment.selectTopicUrl). */
    public int topicType;
    /** The order of a circle's topics ("001" newest, "002" hottest); null for the other lists. */
    public String sortType;
    /** The field of the answer that holds the topics ("result" unless set). */
    public String resultKey = "result";
    /** The circle whose topics are listed, or null. */
    public MyCircleVo circleVo;
    /**
     * Set only by the network constructor, so a search loader has none; loadTopics returns before
     * using it whenever fromLocal is true.
     */
    public TopicLoadListener callback;

    public boolean fromLocal = false;
    public boolean hasMore = true;
    /**
     * Filled once by the search constructor and never by loadTopics.
     */
    public List<TopicVo> localTopics = new ArrayList<TopicVo>();

    /** Topics given as the JSON array (or the answer whose "result" holds it) of a search. */
    public TopicDataLoader(String result, MyCircleVo circleVo) {
        // Set first, so that any later loadTopics call returns without a request even if parsing
        // below finds nothing.
        this.fromLocal = true;
        this.circleVo = circleVo;
        // A null or empty result leaves localTopics empty.
        if (!TextUtils.isEmpty(result)) {
            String array = result.trim();
            // An object answer is unwrapped: {"result":[...]} gives its array, while an object
            // JsonUtils cannot parse, or one with no "result", gives an empty list. A plain array
            // string is parsed as it stands.
            if (array.startsWith("{")) {
                JSONObject json = JsonUtils.parseJsonObject(array);
                array = json == null ? "[]" : json.optString("result", "[]");
            }
            List<TopicVo> topics = JsonUtils.fromJsonArray(array, TopicVo[].class);
            // Null when JsonUtils could not read the array; the list then stays empty.
            if (topics != null) {
                localTopics.addAll(topics);
            }
        }
    }

    public TopicDataLoader(TopicLoadListener callback, MyCircleVo circleVo) {
        this.callback = callback;
        this.circleVo = circleVo;
    }

    /** Loads one page of the list at this url; local topics are paged by the caller. */
    public void loadTopics(final String url, final int page) {
        // No request is made and no listener is called, so no onLoadFinished arrives either.
        if (fromLocal || url == null) {
            return;
        }
        // With no circle the group id is sent as null; sortType is sent as it is at this moment,
        // null for lists that are not a circle's.
        ApiRequests.loadTopicPage(url, page, PAGE_SIZE, circleVo == null ? null : circleVo.getGroupId(), sortType, new ResponseCallback() {
            @Override
            public void onSuccess(String t) {
                JSONObject json = JsonUtils.parseJsonObject(t);
                // An answer that cannot be parsed, or whose "flag" is not true, counts as an
                // error: onLoadError is called and nothing is shown or cached.
                if (json == null || !json.optBoolean("flag")) {
                    callback.onLoadError();
                    return;
                }
                // Reads resultKey, then "result" if that key is absent, then an empty array; e.g.
                // with resultKey "data", an answer holding only "result" still yields its topics.
                String array = json.optString(resultKey, json.optString("result", "[]"));
                List<TopicVo> topics = JsonUtils.fromJsonArray(array, TopicVo[].class);
                // Only page 1 is cached, and only for the urls cacheName knows; page 2 of the hot
                // list, or page 1 of a circle's list, is never saved.
                if (page == 1) {
                    String cacheName = cacheName(url);
                    if (cacheName != null) {
                        CacheUtils.saveList(topics, cacheName);
                    }
                }
                // topics can be null when the array cannot be parsed; it is passed on unchanged.
                callback.showTopics(topics);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // Transport failures end in the same onLoadError as bad answers, so the listener
                // cannot tell them apart.
                callback.onLoadError();
            }

            @Override
            public void onFinish() {
                // The listener's end-of-request signal, sent whenever the request layer calls
                // onFinish.
                callback.onLoadFinished();
            }
        });
    }

    /** The cache of the first page of the hot, new and attended lists. */
    static String cacheName(String url) {
        // url is non-null here because loadTopics checks it; the match is exact, so a url with any
        // extra query text gets no cache name.
        if (url.equals(ApiUrls.getHotTopicUrl())) {
            return "hot_topic_cache";
        } else if (url.equals(ApiUrls.getNewTopicUrl())) {
            return "new_topic_cache";
        } else if (url.equals(ApiUrls.getMyAttendTopicUrl())) {
            return "myattend_topic_cache";
        }
        return null;
    }
}
