package com.sylefen.saas_reconfiguration.modules.pk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkSeasonVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkUserInfoVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkUserSeasonVo;

/**
 * The user's season record to share: the season, the user's level, matches, wins and rank, and the
 * QR code that leads to the season.
 */
public class ShareSeasonDialog extends BaseDialog<ShareSeasonDialog> {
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
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(40, 40, 40, 40);
        PkSeasonVo season = seasonVo.getSeasonInfo();
        PkUserInfoVo user = seasonVo.getUserInfo();
        addText(layout, season == null ? "" : season.getTitle());
        if (user != null) {
            addText(layout, user.getRealName());
            addText(layout, "Lv." + user.getLv() + (user.getLvInfo() == null ? "" : " " + user.getLvInfo().getName()));
            addText(layout, user.getWinNum() + "/" + user.getTotalNum() + "  No." + user.getRank());
        }
        ImageView qrView = new ImageView(getContext());
        layout.addView(qrView, new LinearLayout.LayoutParams(200, 200));
        ImageLoader.loadImage(qrView, qrCodeUrl, 200, 200);
        setContentView(layout);
    }

    private void addText(LinearLayout layout, String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        layout.addView(textView);
    }
}
