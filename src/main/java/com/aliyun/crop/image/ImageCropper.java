/*
 * Writes resized images from an input image path in two ways. It can crop a rectangle and stretch
 * it to an exact output size. It can also scale the image to a box of a given aspect ratio and
 * centre it on a solid-colour canvas. Both public methods read the input's MIME type from the
 * decode options and pass the final bitmap to saveBitmap, which writes JPEG, PNG or WebP based on
 * the output file name or that MIME type. Failures are logged and reported as false rather than
 * thrown.
 */
package com.aliyun.crop.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪工具
 */
public class ImageCropper {

    private static final String LOG_TAG = "com.aliyun.crop.a.a";

    /**
     * 根据指定区域生成新的图片
     *
     * @param inputFile  输入图片路径
     * @param outputFile 要生成的图片路径
     * @param regionRect 裁剪区域，left,top,right,bottom；宽或高不大于0时使用整张图片
     * @param width      输出的图片宽度
     * @param height     输出的图片高度
     * @return 是否成功
     */
    public static boolean cropRegionToFile(String inputFile, String outputFile, Rect regionRect, int width, int height) {
        // These ratios are compared only to log a warning, because the crop is stretched to width
        // by height either way. An empty region gives a 0/0 ratio of NaN, which never compares
        // equal, so the warning is logged in that case too.
        float requestRatio = width * 1.0f / height;
        float regionRatio = regionRect.width() * 1.0f / regionRect.height();

        if (requestRatio != regionRatio) {
            Log.w("AliYunLog", "Cutting area and the output ratio is inconsistent\uff0c pictures will be tensile deformation.");
        }
        // This bounds-only decode reads the image size and MIME type without allocating pixels.
        // The flag is cleared afterwards because the same options object is later passed to
        // decodeRegion.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(inputFile, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        options.inJustDecodeBounds = false;
        BitmapRegionDecoder regionDecoder = null;
        String outMimeType = options.outMimeType;
        Bitmap region = null;
        Bitmap outBitmap = null;
        try {
            regionDecoder = BitmapRegionDecoder.newInstance(inputFile, true);
            // An empty region means the whole image, and the caller's Rect is overwritten with the
            // full bounds.
            if (regionRect.width() <= 0 || regionRect.height() <= 0) {
                regionRect.left = 0;
                regionRect.right = imageWidth;
                regionRect.top = 0;
                regionRect.bottom = imageHeight;
            }
            region = regionDecoder.decodeRegion(regionRect, options);
            if (region == null) {
                Log.e(LOG_TAG, "invalid input path");
                regionDecoder.recycle();
                return false;
            }
            // Stretches the crop to exactly width by height without filtering. For example, a
            // 200x100 region written at 100x100 is squeezed to half its width.
            outBitmap = Bitmap.createScaledBitmap(region, width, height, false);
            boolean b = saveBitmap(outBitmap, outputFile, outMimeType);
            region.recycle();
            outBitmap.recycle();
            regionDecoder.recycle();
            return b;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "generate crop image file failed", e);
            if (regionDecoder != null) {
                regionDecoder.recycle();
            }
            return false;
        }
    }

    /**
     * 将图片等比缩放到指定大小，并将缩放后的图片放置在指定大小的背景图片的中央
     *
     * @param inputFile  输入图片路径
     * @param outputFile 要生成的图片路径
     * @param width      生成图片宽度
     * @param height     生成图片高度
     * @param minWidth   缩放参考宽度，与 minHeight 一起决定缩放后图片的宽高比
     * @param minHeight  缩放参考高度
     * @param bkgColor   背景色
     * @return 是否成功
     */
    public static boolean scaleCenterToFile(String inputFile, String outputFile, int width, int height, int minWidth, int minHeight, int bkgColor) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap inputBitmap = BitmapFactory.decodeFile(inputFile, options);
        String outMimeType = options.outMimeType;
        if (inputBitmap == null) {
            Log.e(LOG_TAG, "invalid input path");
            return false;
        }
        Canvas canvas = new Canvas();
        int scaleMinWidth;
        int scaleMinHeight;
        // Fits a box with the minWidth:minHeight aspect inside width by height. For example, width
        // 1080, height 1920 and min 720x720 give 1.5 < 2.67, so the else branch scales by 1.5 to
        // 1080x1080, drawn at offset (0, 420). The input is stretched to that box rather than
        // keeping its own ratio.
        if ((width * 1.0f / minWidth) > (height * 1.0f / minHeight)) {
            scaleMinWidth = (int) (minWidth * (height * 1.0f / minHeight));
            scaleMinHeight = (int) (minHeight * (height * 1.0f / minHeight));
        } else {
            scaleMinWidth = (int) (minWidth * (width * 1.0f / minWidth));
            scaleMinHeight = (int) (minHeight * (width * 1.0f / minWidth));
        }
        Bitmap outBitmap = Bitmap.createScaledBitmap(inputBitmap, scaleMinWidth, scaleMinHeight, false);
        Bitmap bkg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try {
            bkg.eraseColor(bkgColor);
            canvas.setBitmap(bkg);
            canvas.drawBitmap(outBitmap, (width - scaleMinWidth) / 2, (height - scaleMinHeight) / 2, null);
            // The output format follows the input's MIME type unless the output file name selects
            // one.
            boolean b = saveBitmap(bkg, outputFile, outMimeType);
            inputBitmap.recycle();
            outBitmap.recycle();
            bkg.recycle();
            return b;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(LOG_TAG, "generate crop image file failed", e);
            return false;
        }
    }

    /**
     * 保存图片到路径
     *
     * @param bitmap    图片
     * @param file      输出路径
     * @param mimeType  输出图片的类型
     * @return 是否成功
     * @throws IOException 创建或写入输出文件失败
     */
    private static boolean saveBitmap(Bitmap bitmap, String file, String mimeType) throws IOException {
        File f = new File(file);
        if (!f.exists()) {
            File parent = f.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            f.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(f);
        // An empty MIME type becomes jpeg, which the first branch below always matches, so the
        // file is then written as JPEG whatever its name.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "jpeg";
        }
        boolean failed = false;
        // JPEG is tested first against both the name and the MIME type, so a JPEG input saved as
        // out.png is still written as JPEG data.
        if (file.endsWith("jpg") || file.endsWith("jpeg") || mimeType.endsWith("jpg") || mimeType.endsWith("jpeg")) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } else if (file.endsWith("png") || mimeType.endsWith("png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } else if (file.endsWith("webp") || mimeType.endsWith("webp")) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 100, fos);
        } else {
            Log.e(LOG_TAG, "not supported image format for '" + file + "'");
            failed = true;
        }
        fos.flush();
        fos.close();
        // Opening the FileOutputStream truncated the file, so an unsupported format would leave it
        // empty. The file is deleted only after the stream is closed.
        if (failed) {
            if (f.exists()) {
                f.delete();
            }
            return false;
        }
        return true;
    }
}
