/*
 * Grabs one frame from a video file off the main thread and hands it to a listener on the main
 * thread. The constructor stores the path. load() keeps the listener and subscribes an RxJava
 * Observable that opens the file with MediaMetadataRetriever on the io scheduler, asks for a frame
 * and emits it. A frame reaches the listener as onFrameReady along with the path. When no frame
 * comes back or extraction throws, the stream completes and the listener gets onFinished instead.
 * cancel() disposes the subscription from the most recent load().
 */
package com.sylefen.saas_reconfiguration.function.video.thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**视频截图
 */
public final class ThumbnailLoader {

    String videoPath;

    /**
     * Read again on the main thread when a result is delivered, so whichever listener is set at
     * that moment receives it; when null, results are dropped.
     */
    FrameListener listener;

    /**
     * Holds only the latest load() subscription; a second load() overwrites it, so cancel()
     * reaches only that one.
     */
    private Disposable disposable;

    public ThumbnailLoader(String path) {
        videoPath = path;
    }

    public void load(FrameListener listener) {
        this.listener = listener;

        disposable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);

                    // Checked after opening the file, so a cancel during setDataSource skips frame
                    // extraction.
                    if (e.isDisposed()) return;

                    Bitmap bmp =retriever.getFrameAtTime();

                    // A frame is emitted without onComplete, so onFinished follows only a null
                    // frame or a failure.
                    if (bmp != null) {
                        e.onNext(bmp);
                    } else {
                        e.onComplete();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    e.onComplete();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap o) throws Exception {
                        Bitmap frame = o;
                        if (ThumbnailLoader.this.listener != null){
                            ThumbnailLoader.this.listener.onFrameReady(frame, videoPath);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable o) throws Exception {
                        // 错误处理
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        if (ThumbnailLoader.this.listener != null) {
                            ThumbnailLoader.this.listener.onFinished();
                        }
                    }
                });
    }

    /**
     * Does nothing before the first load() or once the subscription is already disposed.
     */
    public void cancel() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }


    public interface FrameListener {
        void onFrameReady(Bitmap frame, String videoPath);

        void onFinished();

    }


}
