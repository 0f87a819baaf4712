/*
 * Shows a poster dialog with the season title, one captured result picture and a QR code stacked
 * in a column. Tapping the picture steps through the given files, wrapping to the first, and each
 * step decodes that file again from disk. The QR image loads from its address into a fixed square.
 */
package com.sylefen.saas_reconfiguration.modules.pk.dialog;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkSeasonVo;

import java.io.File;

/**
 * The poster of a match result: the captured result picture (the first with the names, the second
 * with them masked; tapping the picture switches between them), the season's title and the QR code
 * that leads to it.
 */
public class SeasonPosterDialog extends BaseDialog<SeasonPosterDialog> {
    private final PkSeasonVo seasonVo;
    private final String qrCodeUrl;
    /**
     * The files are decoded in array order. Null entries and an empty or null array leave the
     * picture view blank.
     */
    private final File[] images;
    /**
     * This starts at 0, so the first file is shown first. It only ever changes in the click
     * handler.
     */
    private int imageIndex;

    public SeasonPosterDialog(Activity activity, PkSeasonVo seasonVo, String qrCodeUrl, File[] images) {
        super(activity);
        this.seasonVo = seasonVo;
        this.qrCodeUrl = qrCodeUrl;
        this.images = images;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView titleText = new TextView(getContext());
        // A null season gives an empty title line, so the picture's position stays the same either
        // way.
        titleText.setText(seasonVo == null ? "" : seasonVo.getTitle());
        layout.addView(titleText);
        final ImageView posterView = new ImageView(getContext());
        layout.addView(posterView);
        // This runs once before any click, so the first picture is up as soon as the dialog is
        // built.
        showImage(posterView);
        posterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For two files the index goes 0, 1, 0. For a null or empty array, Math.max makes
                // the divisor 1 so the index stays 0, where a divisor of 0 would throw
                // ArithmeticException.
                imageIndex = (imageIndex + 1) % Math.max(1, images == null ? 0 : images.length);
                showImage(posterView);
            }
        });
        ImageView qrView = new ImageView(getContext());
        // LayoutParams sizes are in pixels, so the QR box is 200 by 200 pixels on every screen
        // density.
        layout.addView(qrView, new LinearLayout.LayoutParams(200, 200));
        ImageLoader.loadImage(qrView, qrCodeUrl, 200, 200);
        setContentView(layout);
    }

    private void showImage(ImageView posterView) {
        // These checks skip a null array, an index past the end and a null entry, so nothing is
        // decoded in those cases.
        if (images != null && imageIndex < images.length && images[imageIndex] != null) {
            // The bitmap is decoded again on every switch and nothing is cached. If the decode
            // fails, the view is cleared.
            posterView.setImageBitmap(BitmapFactory.decodeFile(images[imageIndex].getAbsolutePath()));
        }
    }
}
