/*
 * Compresses one or more images with Luban into the directory given by StorageUtils2, then hands
 * the caller one list of result paths plus a failure count. Each Luban success or error callback
 * advances a shared index, which pairs that callback with the url at the same position, so results
 * line up only if callbacks arrive in input order. Once the index reaches the number of urls,
 * onResult fires a single time with everything collected.
 */
package com.sylefen.saas_reconfiguration.function.picture.compress;

import android.content.Context;

import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public final class PictureCompressor {

    /**
     * Receives compressed paths, kept http urls and the number of local images that could not be
     * compressed; resultUrls can be shorter than the input list.
     */
    public interface CompressCallback {
        void onResult(List<String> resultUrls, int compressErrorCount);
    }

    private Context context;
    private List<String> urls;
    private CompressCallback callback;
    private List<String> results;
    /**
     * Position of the url the next callback refers to; reaching urls.size() is what triggers
     * onResult.
     */
    private int index;
    private int failCount;

    public PictureCompressor(Context context, String url,
                             CompressCallback callback) {
        this.context = context;
        urls = new ArrayList<>();
        urls.add(url);
        this.callback = callback;
        failCount = 0;
        index = 0;
        results = new ArrayList<>();
    }

    public PictureCompressor(Context context, List<String> urls,
                             CompressCallback callback) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so it must not change while
        // compression runs.
        this.urls = urls;
        this.callback = callback;
        failCount = 0;
        index = 0;
        results = new ArrayList<>();
    }

    // 逐个压缩图片，压缩失败时网络地址原样保留，本地图片计入失败数；全部处理完后回调
    public final void compress() {
        // ignoreBy(200) makes Luban leave files below that size (Luban counts it in KB)
        // uncompressed.
        Luban.with(context).ignoreBy(200).load(urls).setTargetDir(StorageUtils2.getCompressedUrlDir())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public final void onSuccess(File file) {
                        if (file != null && file.exists()) {
                            String newUrl = file.getPath();
                            results.add(newUrl);
                            index++;
                            if (index >= urls.size()) {
                                callback.onResult(results, failCount);
                            }
                        } else {
                            String oldUrl = urls.get(index);
                            if (oldUrl != null && oldUrl.startsWith("http")) {
                                results.add(oldUrl);
                            } else {
                                failCount++;
                            }
                            index++;
                            if (index >= urls.size()) {
                                callback.onResult(results, failCount);
                            }
                        }
                    }

                    @Override
                    public final void onError(Throwable e) {
                        e.printStackTrace();
                        String oldUrl = urls.get(index);
                        if (oldUrl != null && oldUrl.startsWith("http")) {
                            results.add(oldUrl);
                        } else {
                            failCount++;
                        }
                        index++;
                        if (index >= urls.size()) {
                            callback.onResult(results, failCount);
                        }
                    }
                }).launch();
    }
}
