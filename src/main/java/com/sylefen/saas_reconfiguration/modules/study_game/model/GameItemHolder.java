/*
 * A plain mutable holder that pairs a GameItemVo with a selected flag and a tag string; the
 * constructor sets all three public fields.
 */
package com.sylefen.saas_reconfiguration.modules.study_game.model;

import com.sylefen.saas_reconfiguration.modules.study_game.bean.GameItemVo;

public final class GameItemHolder {
    public GameItemVo item;
    public boolean    selected;
    public String     tag;

    public GameItemHolder(GameItemVo item, boolean selected, String tag) {
        this.item = item;
        this.selected = selected;
        this.tag = tag;
    }
}
