package com.sylefen.saas_reconfiguration.function.video.thumbnail;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import io.reactivex.b.b;
import io.reactivex.c_2;
import io.reactivex.d.d;
import io.reactivex.d_2;
import io.reactivex.e_2;

/**视频截图
 */
public final class ThumbnailLoader {

    String videoPath;

    FrameListener listener;

    private b disposable;

    public ThumbnailLoader(String path) {
        videoPath = path;
    }

    public void load(FrameListener listener) {
        this.listener = listener;

        // The grab runs on the scheduler passed to b(...) and the result is delivered on the one
        // passed to a(...); the listener is called only on the second.
        disposable = c_2.a(new e_2<Bitmap>() {
            @Override
            public void a(d_2<Bitmap> e) throws Exception {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(videoPath);

                    // Skip the frame grab once the subscription has been disposed, since cancel()
                    // may run while setDataSource blocks.
                    if (e.b()) return;

                    // With no time argument the retriever picks a frame of its own choosing, and
                    // it may return null.
                    Bitmap bmp =retriever.getFrameAtTime();

                    if (bmp != null) {
                        e.a(bmp);
                    } else {
                        // A null frame or any thrown error ends the stream through completion, so
                        // onFinished still fires and no error reaches the error consumer.
                        e.h_();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    e.h_();
                }
            }
        })
                .b(io.reactivex.f.a_2.a())
                .a(io.reactivex.a.b.a_2.a())
                .a(new d() {
                    @Override
                    public void a(Object o) throws Exception {
                        Bitmap frame = (Bitmap) o;
                        // The listener is read at delivery time, so a later load() call replaces
                        // it for both pending and new results.
                        if (ThumbnailLoader.this.listener != null){
                            ThumbnailLoader.this.listener.onFrameReady(frame, videoPath);
                        }
                    }
                }, new d() {
                    @Override
                    public void a(Object o) throws Exception {
                        // 错误处理
                    }
                }, new io.reactivex.d.a_2() {
                    @Override
                    public void a() throws Exception {
                        if (ThumbnailLoader.this.listener != null) {
                            ThumbnailLoader.this.listener.onFinished();
                        }
                    }
                });
    }

    /**
     * Safe to call before load() or more than once; disposing an already disposed handle is
     * skipped.
     */
    public void cancel() {
        if (disposable != null && !disposable.b()) {
            disposable.a();
        }
    }


    public interface FrameListener {
        void onFrameReady(Bitmap frame, String videoPath);

        void onFinished();

    }


}
