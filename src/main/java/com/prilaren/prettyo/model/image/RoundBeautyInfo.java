/*
 * Stores one round's beauty settings as a public list of PersonBeauty entries, one per target
 * index, each holding fifteen float intensities and a one-key flag. Round copies and updates
 * deep-copy the entries, while getPersonInfos hands out the live list. PersonBeauty can compare
 * itself with another entry, zero the intensities it shares with one, and report whether any
 * setting is active or whether any of a set of time-consuming settings is.
 */
package com.prilaren.prettyo.model.image;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import vc.DateFormatUtils;

/**
 * 美颜
 */
public class RoundBeautyInfo extends RoundBaseInfo {
    /**
     * Initial capacity 3 only sizes the backing array; more entries still fit.
     */
    public final List<PersonBeauty> personInfos = new ArrayList<>(3);

    @Deprecated
    public RoundBeautyInfo() {
    }

    public RoundBeautyInfo(int roundId) {
        super(roundId);
    }

    /**
     * Appends without checking targetIndex, so two entries may share an index and findPersonInfos
     * then returns the earlier one.
     */
    public void addPersonInfo(@NonNull PersonBeauty person) {
        personInfos.add(person);
    }

    /**
     * Returns the first entry with a matching targetIndex, or null.
     */
    public PersonBeauty findPersonInfos(int index) {

        for (PersonBeauty person : personInfos) {
            if (person.targetIndex == index) {
                return person;
            }
        }
        return null;
    }

    /**
     * Clears before copying, so passing the live list from getPersonInfos empties the round
     * instead of keeping it.
     */
    public void updatePersonInfos(List<PersonBeauty> personInfos) {
        if (personInfos == null) {
            return;
        }
        this.personInfos.clear();

        for (PersonBeauty personInfo : personInfos) {
            this.personInfos.add(personInfo.instanceCopy());
        }
    }

    /**
     * As with updatePersonInfos, passing this same object clears the entries before the loop reads
     * them and leaves the round empty.
     */
    public void updateBeautyInfo(RoundBeautyInfo infos) {
        if (infos == null) {
            return;
        }
        this.personInfos.clear();

        for (PersonBeauty person : infos.personInfos) {
            this.personInfos.add(person.instanceCopy());
        }
    }

    /**
     * Returns the backing list itself, so callers' changes show up in the round.
     */
    public List<PersonBeauty> getPersonInfos() {
        return personInfos;
    }

    /**
     * New round with the same roundId and a copy of each entry; editing the copy leaves this round
     * untouched.
     */
    @Override
    public RoundBeautyInfo instanceCopy() {
        RoundBeautyInfo instance = new RoundBeautyInfo(roundId);
        for (PersonBeauty person : personInfos) {
            instance.personInfos.add(person.instanceCopy());
        }
        return instance;
    }

    /**
     * True when there are no entries, whatever their intensities.
     */
    public boolean isEmpty() {
        return personInfos.isEmpty();
    }

    public static class PersonBeauty extends BaseAutoInfo {

        public float smoothIntensity;//美肤
        public float teethIntensity;//牙齿
        public float eyebagIntensity;//眼袋
        public float nasolabialIntensity;//法令纹
        public float skinTextureIntensity;//肤质
        public float matteIntensity;//磨皮
        public float acneIntensity;//痘印
        public float moleIntensity;//去痣
        public float highlightIntensity;//高光
        public float evenIntensity;//肤色
        public float eyesBrightenIntensity;//眸彩
        public float lipsBrightenIntensity;//唇彩
        public float blurIntensity;//背景虚化
        public float skinIntensity;//肤色一键美颜
        public float tuningIntensity;//五官部位形状调节
        public boolean usedOneKey;

        /**
         * Zeroes each intensity that exactly equals src's and keeps the others; for example smooth
         * 0.5 against src 0.5 becomes 0, while 0.7 against 0.5 stays 0.7. usedOneKey is copied
         * from src outright and targetIndex is untouched. The test is plain ==, not isFloatEqual,
         * so values differing by any tiny amount are kept.
         */
        public void setIntensitiesIfUnequals(PersonBeauty src) {

            usedOneKey = src.usedOneKey;
            smoothIntensity = src.smoothIntensity == smoothIntensity ? 0 : smoothIntensity;
            teethIntensity = src.teethIntensity == teethIntensity ? 0 : teethIntensity;

            eyebagIntensity = src.eyebagIntensity == eyebagIntensity ? 0 : eyebagIntensity;
            nasolabialIntensity = src.nasolabialIntensity == nasolabialIntensity ? 0 : nasolabialIntensity;
            skinTextureIntensity = src.skinTextureIntensity == skinTextureIntensity ? 0 : skinTextureIntensity;
            evenIntensity = src.evenIntensity == evenIntensity ? 0 : evenIntensity;
            matteIntensity = src.matteIntensity == matteIntensity ? 0 : matteIntensity;
            acneIntensity = src.acneIntensity == acneIntensity ? 0 : acneIntensity;
            moleIntensity = src.moleIntensity == moleIntensity ? 0 : moleIntensity;

            highlightIntensity = src.highlightIntensity == highlightIntensity ? 0 : highlightIntensity;
            lipsBrightenIntensity = src.lipsBrightenIntensity == lipsBrightenIntensity ? 0 : lipsBrightenIntensity;
            eyesBrightenIntensity = src.eyesBrightenIntensity == eyesBrightenIntensity ? 0 : eyesBrightenIntensity;

            blurIntensity = src.blurIntensity == blurIntensity ? 0 : blurIntensity;
            skinIntensity = src.skinIntensity == skinIntensity ? 0 : skinIntensity;
            tuningIntensity = src.tuningIntensity == tuningIntensity ? 0 : tuningIntensity;
        }

        /**
         * True only when all fifteen intensities match per DateFormatUtils.isFloatEqual;
         * usedOneKey and targetIndex are not compared.
         */
        public boolean intensitiesSame(PersonBeauty src) {

            return DateFormatUtils.isFloatEqual(smoothIntensity, src.smoothIntensity)
                    && DateFormatUtils.isFloatEqual(teethIntensity, src.teethIntensity)
                    && DateFormatUtils.isFloatEqual(eyebagIntensity, src.eyebagIntensity)
                    && DateFormatUtils.isFloatEqual(nasolabialIntensity, src.nasolabialIntensity)
                    && DateFormatUtils.isFloatEqual(skinTextureIntensity, src.skinTextureIntensity)
                    && DateFormatUtils.isFloatEqual(evenIntensity, src.evenIntensity)
                    && DateFormatUtils.isFloatEqual(matteIntensity, src.matteIntensity)
                    && DateFormatUtils.isFloatEqual(acneIntensity, src.acneIntensity)
                    && DateFormatUtils.isFloatEqual(moleIntensity, src.moleIntensity)
                    && DateFormatUtils.isFloatEqual(highlightIntensity, src.highlightIntensity)
                    && DateFormatUtils.isFloatEqual(lipsBrightenIntensity, src.lipsBrightenIntensity)
                    && DateFormatUtils.isFloatEqual(eyesBrightenIntensity, src.eyesBrightenIntensity)
                    && DateFormatUtils.isFloatEqual(blurIntensity, src.blurIntensity)
                    && DateFormatUtils.isFloatEqual(skinIntensity, src.skinIntensity)
                    && DateFormatUtils.isFloatEqual(tuningIntensity, src.tuningIntensity);
        }

        /**
         * Copies every field including targetIndex and usedOneKey, so the copy is independent of
         * this entry.
         */
        @Override
        public PersonBeauty instanceCopy() {
            PersonBeauty instance = new PersonBeauty();
            instance.targetIndex = targetIndex;
            instance.smoothIntensity = smoothIntensity;
            instance.teethIntensity = teethIntensity;
            instance.eyebagIntensity = eyebagIntensity;
            instance.nasolabialIntensity = nasolabialIntensity;
            instance.skinTextureIntensity = skinTextureIntensity;
            instance.matteIntensity = matteIntensity;
            instance.acneIntensity = acneIntensity;
            instance.moleIntensity = moleIntensity;
            instance.highlightIntensity = highlightIntensity;
            instance.evenIntensity = evenIntensity;
            instance.eyesBrightenIntensity = eyesBrightenIntensity;
            instance.lipsBrightenIntensity = lipsBrightenIntensity;
            instance.blurIntensity = blurIntensity;
            instance.skinIntensity = skinIntensity;
            instance.tuningIntensity = tuningIntensity;
            instance.usedOneKey = usedOneKey;
            return instance;
        }

        /**
         * usedOneKey alone marks the entry adjusted; the other intensities count only when
         * strictly above 0, except skinIntensity, which goes through DateFormatUtils.isNonZero. So
         * a negative smoothIntensity on its own does not count.
         */
        public boolean isAdjusted() {
            return usedOneKey
                    || smoothIntensity > 0
                    || teethIntensity > 0
                    || eyebagIntensity > 0
                    || nasolabialIntensity > 0

                    || skinTextureIntensity > 0
                    || evenIntensity > 0
                    || matteIntensity > 0
                    || acneIntensity > 0
                    || moleIntensity > 0

                    || highlightIntensity > 0
                    || eyesBrightenIntensity > 0
                    || lipsBrightenIntensity > 0
                    || blurIntensity > 0
                    || DateFormatUtils.isNonZero(skinIntensity)
                    || tuningIntensity > 0;
        }

        /**
         * Checks only five of the intensities, each for a value above 0; the one-key flag and the
         * other intensities are ignored.
         */
        public boolean hasTimeConsumingParams() {
            return smoothIntensity > 0
                    || skinTextureIntensity > 0
                    || acneIntensity > 0
                    || evenIntensity > 0
                    || blurIntensity > 0;
        }
    }
}
