/*
 * Shows a dialog for a match that raised the user's level. It is built from the match result's
 * user side: an icon sized by level, then a "Lv." line with the level name. Tapping the column
 * closes it. A null result or a null user side leaves only an empty, padded column.
 */
package com.sylefen.saas_reconfiguration.modules.pk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylefen.saas_reconfiguration.commonUtils.ImageLoader;
import com.sylefen.saas_reconfiguration.function.dialog.BaseDialog;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkLevelVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkMatchResultVo;
import com.sylefen.saas_reconfiguration.modules.pk.bean.PkUserInfoVo;
import com.sylefen.saas_reconfiguration.modules.pk.util.PkUtil;

/**
 * Shown after a match that raised the user's level: the new level's icon and name.
 */
public class LevelUpDialog extends BaseDialog<LevelUpDialog> {
    /**
     * The dialog reads only the user side of this result. It reads it once, when the dialog is
     * created.
     */
    private final PkMatchResultVo matchResultVo;

    public LevelUpDialog(Context context, PkMatchResultVo matchResultVo) {
        super(context);
        this.matchResultVo = matchResultVo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = PkUtil.newDialogColumn(getContext());
        // Both a null result and a null user side end here as null, so one check below covers both
        // cases.
        PkUserInfoVo userInfoVo = matchResultVo == null ? null : matchResultVo.getMyUserInfo();
        if (userInfoVo != null) {
            PkLevelVo lvInfo = userInfoVo.getLvInfo();
            // The size follows the number in lv, not lvInfo, so the icon box is sized even when
            // lvInfo is null. For example, lv 3 gives 156 pixels.
            int size = PkUtil.getLevelIconSize(userInfoVo.getLv());
            ImageView iconView = new ImageView(getContext());
            // The view is added before its image is requested, so the square box keeps the
            // column's layout even if no image arrives.
            layout.addView(iconView, new LinearLayout.LayoutParams(size, size));
            // For lv 3 this reads "Lv.3" followed by a space and the level name. With a null
            // lvInfo it reads just "Lv.3".
            PkUtil.addText(layout, "Lv." + userInfoVo.getLv() + (lvInfo == null ? "" : " " + lvInfo.getName()));
            if (lvInfo != null) {
                // The requested size is the same as the box, so the loaded image fits the square.
                ImageLoader.loadImage(iconView, lvInfo.getIcon(), size, size);
            }
        }
        // The listener sits on the whole column, so a tap anywhere on the column dismisses the
        // dialog.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(layout);
    }
}
