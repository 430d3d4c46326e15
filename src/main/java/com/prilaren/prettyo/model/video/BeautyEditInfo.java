/*
 * Holds one face-beauty edit as eleven public float intensities plus a one-key flag, which callers
 * read and write directly. Besides copying values in and out, the methods compare two records
 * field by field, test whether any beauty effect is applied, and zero out values that match
 * another record. None of the comparisons or bulk updates look at targetIndex; only instanceCopy
 * carries it over.
 */
package com.prilaren.prettyo.model.video;

import util.DateFormatUtils;

/**
 * @desc : 美颜编辑信息
 */
public class BeautyEditInfo extends BaseEditInfo {

    /**
     * isAdjusted treats this flag on its own as an edit, even when every intensity is 0.
     */
    public boolean usedOneKey;

    public float smoothIntensity;
    public float skinTextureIntensity;
    public float teethIntensity;
    public float eyebagIntensity;
    public float nasolabialIntensity;

    public float matteIntensity;
    public float highlightIntensity;
    public float lipsBrightenIntensity;
    public float eyesBrightenIntensity;

    /**
     * This is the only intensity that isAdjusted counts when negative, because it is checked with
     * DateFormatUtils.isNotZero rather than > 0.
     */
    public float skinIntensity;
    public float tuningIntensity;

    /**
     * Compares all eleven intensities through DateFormatUtils.isEqual and stops at the first
     * mismatch. targetIndex and usedOneKey are not compared, so records for different targets can
     * still count as the same. info must not be null.
     */
    public boolean intensitiesSame(BeautyEditInfo info) {
        return DateFormatUtils.isEqual(this.smoothIntensity, info.smoothIntensity) &&
                DateFormatUtils.isEqual(this.skinTextureIntensity, info.skinTextureIntensity) &&
                DateFormatUtils.isEqual(this.teethIntensity, info.teethIntensity) &&
                DateFormatUtils.isEqual(this.eyebagIntensity, info.eyebagIntensity) &&
                DateFormatUtils.isEqual(this.nasolabialIntensity, info.nasolabialIntensity) &&

                DateFormatUtils.isEqual(this.matteIntensity, info.matteIntensity) &&
                DateFormatUtils.isEqual(this.highlightIntensity, info.highlightIntensity) &&
                DateFormatUtils.isEqual(this.lipsBrightenIntensity, info.lipsBrightenIntensity) &&
                DateFormatUtils.isEqual(this.eyesBrightenIntensity, info.eyesBrightenIntensity) &&
                DateFormatUtils.isEqual(this.skinIntensity, info.skinIntensity) &&
                DateFormatUtils.isEqual(this.tuningIntensity, info.tuningIntensity);
    }

    /**
     * The one-key flag or any positive intensity counts. For example, all zeros except
     * tuningIntensity -0.2 gives false, while all zeros except skinIntensity -0.2 gives true.
     */
    public boolean isAdjusted() {
        return this.usedOneKey ||
                this.smoothIntensity > 0 ||
                this.skinTextureIntensity > 0 ||
                this.teethIntensity > 0 ||
                this.eyebagIntensity > 0 ||
                this.nasolabialIntensity > 0 ||
                this.matteIntensity > 0 ||
                this.highlightIntensity > 0 ||
                this.lipsBrightenIntensity > 0 ||
                this.eyesBrightenIntensity > 0 ||
                DateFormatUtils.isNotZero(this.skinIntensity) ||
                this.tuningIntensity > 0;
    }

    /**
     * 强度与目标相同的部分置0
     */
    public void setIntensitiesIfUnequals(BeautyEditInfo o) {
        // Uses exact float == for each field: this 0.5 against o 0.5 becomes 0, while this 0.5
        // against o 0.4 stays 0.5. targetIndex and usedOneKey are left as they are.
        this.smoothIntensity = o.smoothIntensity == this.smoothIntensity ? 0 : this.smoothIntensity;
        this.skinTextureIntensity = o.skinTextureIntensity == this.skinTextureIntensity ? 0 : this.skinTextureIntensity;
        this.teethIntensity = o.teethIntensity == this.teethIntensity ? 0 : this.teethIntensity;
        this.eyebagIntensity = o.eyebagIntensity == this.eyebagIntensity ? 0 : this.eyebagIntensity;
        this.nasolabialIntensity = o.nasolabialIntensity == this.nasolabialIntensity ? 0 : this.nasolabialIntensity;

        this.matteIntensity = o.matteIntensity == this.matteIntensity ? 0 : this.matteIntensity;
        this.highlightIntensity = o.highlightIntensity == this.highlightIntensity ? 0 : this.highlightIntensity;
        this.eyesBrightenIntensity = o.eyesBrightenIntensity == this.eyesBrightenIntensity ? 0 : this.eyesBrightenIntensity;
        this.lipsBrightenIntensity = o.lipsBrightenIntensity == this.lipsBrightenIntensity ? 0 : this.lipsBrightenIntensity;
        this.skinIntensity = o.skinIntensity == this.skinIntensity ? 0 : this.skinIntensity;

        this.tuningIntensity = o.tuningIntensity == this.tuningIntensity ? 0 : this.tuningIntensity;
    }

    /**
     * Copies every intensity and usedOneKey from info but keeps this record's own targetIndex, so
     * an edit can take over another's values without changing its target.
     */
    public void updateIntensities(BeautyEditInfo info) {
        this.smoothIntensity = info.smoothIntensity;
        this.skinTextureIntensity = info.skinTextureIntensity;

        this.teethIntensity = info.teethIntensity;
        this.eyebagIntensity = info.eyebagIntensity;
        this.nasolabialIntensity = info.nasolabialIntensity;

        this.matteIntensity = info.matteIntensity;
        this.highlightIntensity = info.highlightIntensity;
        this.lipsBrightenIntensity = info.lipsBrightenIntensity;
        this.eyesBrightenIntensity = info.eyesBrightenIntensity;
        this.skinIntensity = info.skinIntensity;

        this.tuningIntensity = info.tuningIntensity;

        this.usedOneKey = info.usedOneKey;
    }

    @Override
    public BeautyEditInfo instanceCopy() {
        // Unlike updateIntensities, this also copies targetIndex, so the new record has the same
        // target with the same values.
        final BeautyEditInfo info = new BeautyEditInfo();
        info.targetIndex = this.targetIndex;
        info.smoothIntensity = smoothIntensity;
        info.skinTextureIntensity = skinTextureIntensity;
        info.teethIntensity = teethIntensity;
        info.eyebagIntensity = eyebagIntensity;
        info.nasolabialIntensity = nasolabialIntensity;
        info.matteIntensity = matteIntensity;
        info.highlightIntensity = highlightIntensity;
        info.lipsBrightenIntensity = lipsBrightenIntensity;
        info.eyesBrightenIntensity = eyesBrightenIntensity;
        info.skinIntensity = skinIntensity;
        info.tuningIntensity = tuningIntensity;
        info.usedOneKey = usedOneKey;
        return info;
    }

}
