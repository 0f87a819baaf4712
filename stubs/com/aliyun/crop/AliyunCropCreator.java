/*
 * Stand-in for the short-video SDK's video crop (native encoders, not here), written from its callers SubmitDialog and TestActivity: makes the cropper. No video encoder exists here: a crop copies the input video unchanged to the
 * output path on a background thread, reporting progress and completion (the duration asked for, in ms);
 * a missing input or output path is refused by startCrop (-1), a failed copy is reported through onError
 * (-2), and cancel() stops the copy and reports onCancelComplete.
 */
package com.aliyun.crop;

import android.content.Context;

import com.aliyun.crop.struct.CropParam;
import com.aliyun.crop.supply.AliyunICrop;
import com.aliyun.crop.supply.CropCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AliyunCropCreator {

    public static AliyunICrop getCropInstance(Context context) {
        return new CopyCrop();
    }

    private static final class CopyCrop implements AliyunICrop {

        private CropParam param;
        private CropCallback callback;
        private volatile boolean cancelled;
        private Thread worker;

        @Override
        public void setUseHW(boolean useHW) {
        }

        @Override
        public void setCropParam(CropParam param) {
            this.param = param;
        }

        @Override
        public void setCropCallback(CropCallback callback) {
            this.callback = callback;
        }

        @Override
        public int startCrop() {
            if (param == null || param.getInputPath() == null || param.getOutputPath() == null
                    || !new File(param.getInputPath()).isFile()) {
                return -1;
            }
            cancelled = false;
            final CropParam p = param;
            final CropCallback cb = callback;
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    copy(p, cb);
                }
            }, "crop");
            worker.start();
            return 0;
        }

        /**
         * Of the parameters only the two paths and the start and end times are read, so output
         * size, bitrate, quality, scale mode, fill colour and the time range are not applied,
         * unlike the SDK's cropper, which encodes the chosen range to those settings.
         */
        private void copy(CropParam p, CropCallback cb) {
            File in = new File(p.getInputPath());
            File out = new File(p.getOutputPath());
            long total = Math.max(1, in.length());
            long done = 0;
            int lastPercent = -1;
            try {
                File parent = out.getAbsoluteFile().getParentFile();
                if (parent != null && !parent.exists() && !parent.mkdirs()) {
                    throw new IOException("cannot make " + parent);
                }
                InputStream is = new FileInputStream(in);
                OutputStream os = new FileOutputStream(out);
                try {
                    byte[] buffer = new byte[64 * 1024];
                    int n;
                    while ((n = is.read(buffer)) != -1) {
                        if (cancelled) {
                            break;
                        }
                        os.write(buffer, 0, n);
                        done += n;
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent && cb != null) {
                            lastPercent = percent;
                            cb.onProgress(percent);
                        }
                    }
                } finally {
                    is.close();
                    os.close();
                }
                if (cancelled) {
                    out.delete();
                    if (cb != null) {
                        cb.onCancelComplete();
                    }
                } else if (cb != null) {
                    cb.onComplete(Math.max(0, p.getEndTime() - p.getStartTime()));
                }
            } catch (IOException e) {
                out.delete();
                if (cb != null) {
                    cb.onError(-2);
                }
            }
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }
}
