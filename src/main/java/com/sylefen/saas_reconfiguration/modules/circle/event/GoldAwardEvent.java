/*
 * Carries an award count to subscribers, copying it into both coins and coin so either name reads
 * the same value; the no-argument form uses -1.
 */
package com.sylefen.saas_reconfiguration.modules.circle.event;

public class GoldAwardEvent {

    /** Coins awarded; -1 when the award count is not known (the item is still marked as rewarded). */
    public int coins;
    /** The same value as coins, under the name some subscribers read. */
    public int coin;

    public GoldAwardEvent() {
        this(-1);
    }

    public GoldAwardEvent(int coins) {
        this.coins = coins;
        this.coin = coins;
    }
}
