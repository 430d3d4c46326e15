/*
 * Holds display settings for a tutorial card: mostly public flags, plus an icon name and two
 * localized descriptions. getDescribe shows desc2 to trial-plan users when it is set, and desc
 * otherwise, both resolved through LanguageUtil.
 */
package com.velnoza.enhancefox.bean;

import com.velnoza.enhancefox.manager.UserManager;

import json.KeepMember;

import java.io.Serializable;

import app.util3.LanguageUtil;

public class Tutorial implements Serializable {
    public boolean isFirst;
    public boolean isEnahnceItemSize;
    public boolean isExportItemSize;
    public String iconImg;
    public boolean enhanceProTips;
    public boolean isVip;
    public boolean isLocalLimitShow;

    public LocalizedName desc;
    public LocalizedName desc2;

    @KeepMember
    public String getDescribe() {
        if (UserManager.getInstance().isTrialPlan()) {
            if (desc2 != null) {
                return LanguageUtil.getLocalizedName(desc2, "");
            }
        }
        return LanguageUtil.getLocalizedName(desc, "");
    }

}
