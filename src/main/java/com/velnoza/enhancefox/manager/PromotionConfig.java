/*
 * Holds promotion values read in the constructor: promotionActive from kv.getBoolean on
 * KEY_PROMOTION_ACTIVE, false when unset, and endTime from whatever kv.b returns for KEY_END_TIME.
 */
package com.velnoza.enhancefox.manager;

import com.tencent.mmkv.MMKV;

public final class PromotionConfig {
    public static PromotionConfig instance;
    public MMKV kv;
    public String endTime;
    public boolean promotionActive;

    public PromotionConfig() {
        this.kv = MMKV.g("PROMOTION_CONFIG");
        this.kv.b("KEY_START_TIME");
        this.endTime = this.kv.b("KEY_END_TIME");
        this.promotionActive = this.kv.getBoolean("KEY_PROMOTION_ACTIVE", false);
    }
}
