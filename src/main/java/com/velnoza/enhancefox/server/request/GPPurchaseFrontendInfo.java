/*
 * Carries a purchase's sku, token, signature and time in public fields, treating two records as
 * equal whenever their sku matches.
 */
package com.velnoza.enhancefox.server.request;

import java.util.Objects;

public class GPPurchaseFrontendInfo {
    public String sku;
    public String purchaseToken;
    public String signature;
    public long purchaseTime;

    //两个对象是否相等
    @Override
    public boolean equals(Object obj) {
        //判断是否引用同一对象
        if (this == obj) {
            return true;
        }

        if (obj == null || GPPurchaseFrontendInfo.class != obj.getClass()) {
            return false;
        }

        GPPurchaseFrontendInfo otherInfo = (GPPurchaseFrontendInfo) obj;
        // 只比较sku
        return Objects.equals(sku, otherInfo.sku);

    }

    @Override
    public int hashCode() {
        // Hashes sku alone to stay consistent with equals; records with a null sku all hash alike.
        return Objects.hash(sku);
    }
}
