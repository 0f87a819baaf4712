/*
 * onDraw reads the framing square from CameraManager and schedules its own redraw of that square
 * every 50 ms, so the scan line moves as long as the view is drawn; addPossibleResultPoint is
 * called from the decode thread and each point is shown for one frame.
 */
package com.sylefen.saas_reconfiguration.commonUtils.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.sylefen.saas_reconfiguration.commonUtils.zxing.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lies over the camera preview: darkens everything outside the framing square, draws the square's
 * corners and a moving scan line, and the points the decoder thinks may belong to a code.
 */
public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 50L;
    /**
     * Alpha 0x60 is 96/255, about 38% opaque black.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int CORNER_COLOR = 0xFF00C853;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possibleResultPoints = new ArrayList<ResultPoint>();
    private int scanLineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        Rect frame = manager == null ? null : manager.getFramingRect();
        if (frame == null) {
            // No frame yet (screen size unknown or no manager) means nothing is drawn and no
            // redraw is scheduled; drawViewfinder starts it again.
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(MASK_COLOR);
        // Four strips cover above, left of, right of and below the square, leaving it clear.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setColor(CORNER_COLOR);
        // Corner arms are a tenth of the frame width, 72 px for a 720 px frame, and 8 px thick.
        int len = frame.width() / 10;
        int thick = 8;
        canvas.drawRect(frame.left, frame.top, frame.left + len, frame.top + thick, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + len, paint);
        canvas.drawRect(frame.right - len, frame.top, frame.right, frame.top + thick, paint);
        canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + len, paint);
        canvas.drawRect(frame.left, frame.bottom - thick, frame.left + len, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - len, frame.left + thick, frame.bottom, paint);
        canvas.drawRect(frame.right - len, frame.bottom - thick, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - thick, frame.bottom - len, frame.right, frame.bottom, paint);

        // The line steps 6 px per draw and wraps to the top once it is within 4 px of the bottom;
        // a 720 px frame takes 121 draws, about 6 s, per sweep.
        if (scanLineTop < frame.top || scanLineTop >= frame.bottom - 4) {
            scanLineTop = frame.top;
        } else {
            scanLineTop += 6;
        }
        canvas.drawRect(frame.left + thick, scanLineTop, frame.right - thick, scanLineTop + 4, paint);

        paint.setColor(Color.YELLOW);
        synchronized (possibleResultPoints) {
            for (ResultPoint point : possibleResultPoints) {
                // Points are drawn offset from the frame's top-left corner.
                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
            }
            // The lock is shared with addPossibleResultPoint, so points added during a draw wait
            // for the next one.
            possibleResultPoints.clear();
        }
        // Only the square is invalidated, so the mask outside is not redrawn by this loop.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
        }
    }
}
