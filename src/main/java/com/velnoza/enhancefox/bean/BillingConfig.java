/*
 * Billing settings read from JSON with unknown properties ignored. The getters return the monthly
 * and yearly free-trial text for the current language through LanguageUtil, falling back to an
 * empty string.
 */
package com.velnoza.enhancefox.bean;

import json.IgnoreProperties;
import json.KeepMember;

import app.util3.LanguageUtil;

@IgnoreProperties(ignoreUnknown = true)
public class BillingConfig {
    public LocalizedName monthFreeTrialContent;
    public LocalizedName yearFreeTrialContent;

    @KeepMember
    public String getMonthFreeTrialContent() {
        return LanguageUtil.getLocalizedName(monthFreeTrialContent, "");
    }

    @KeepMember
    public String getYearFreeTrialContent() {
        return LanguageUtil.getLocalizedName(yearFreeTrialContent, "");
    }

}
