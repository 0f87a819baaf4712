/*
 * Shows a dialog to share the user's season record: the season title, then the user's name, level
 * line and record line, then a QR code in a 200 by 200 pixel box. The data comes from one
 * PkUserSeasonVo. A null season gives an empty title, and a null user skips the three user lines.
 */
package com.sylefen.saas_reconfiguration.modules.pk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkSeasonVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkUserInfoVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkUserSeasonVo;
import com.sylefen.saas_reconfiguration.modules.pk.util.PkUtil;

/**
 * The user's season record to share: the season, the user's level, matches, wins and rank, and the
 * QR code that leads to the season.
 */
public class ShareSeasonDialog extends BaseDialog<ShareSeasonDialog> {
    /**
     * This is read only in onCreate, when the dialog is first created.
     */
    private final PkUserSeasonVo seasonVo;
    private final String qrCodeUrl;

    public ShareSeasonDialog(Activity activity, PkUserSeasonVo seasonVo, String qrCodeUrl) {
        super(activity);
        this.seasonVo = seasonVo;
        this.qrCodeUrl = qrCodeUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = PkUtil.newDialogColumn(getContext());
        PkSeasonVo season = seasonVo.getSeasonInfo();
        PkUserInfoVo user = seasonVo.getUserInfo();
        // The title line is always added, even when empty, so the layout does not depend on the
        // season being present.
        PkUtil.addText(layout, season == null ? "" : season.getTitle());
        if (user != null) {
            PkUtil.addText(layout, user.getRealName());
            // For lv 4 this reads "Lv.4" followed by a space and the level name. Without lvInfo it
            // reads "Lv.4".
            PkUtil.addText(layout, "Lv." + user.getLv() + (user.getLvInfo() == null ? "" : " " + user.getLvInfo().getName()));
            // With 7 wins, 10 matches and rank 3 this reads "7/10  No.3", with two spaces before
            // "No.".
            PkUtil.addText(layout, user.getWinNum() + "/" + user.getTotalNum() + "  No." + user.getRank());
        }
        ImageView qrView = new ImageView(getContext());
        layout.addView(qrView, new LinearLayout.LayoutParams(200, 200));
        // The requested size matches the 200 by 200 box.
        ImageLoader.loadImage(qrView, qrCodeUrl, 200, 200);
        setContentView(layout);
    }
}
