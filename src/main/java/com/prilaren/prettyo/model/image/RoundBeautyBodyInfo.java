/*
 * Stores one round's body-shaping settings as a list of PersonBodyInfo entries, one per target
 * index. Each entry keeps an intensity per shaping mode and an active mode, and changing the
 * active mode or the active mode's intensity calls BeautyBodyConst.calRealBeautyParams on the
 * entry. The round copies entries deeply on instanceCopy and in the update methods, while
 * getPersonInfos returns a new list holding the same entry objects.
 */
package com.prilaren.prettyo.model.image;

import androidx.annotation.NonNull;

import com.prilaren.prettyo.model.BeautyBodyConst;
import com.prilaren.prettyo.model.BeautyBodyIntensityInfo;

import java.util.ArrayList;
import java.util.List;

import vc.DateFormatUtils;

public class RoundBeautyBodyInfo extends RoundBaseInfo {

    private final List<PersonBodyInfo> personInfos = new ArrayList<>();

    @Deprecated
    public RoundBeautyBodyInfo() {
    }

    public RoundBeautyBodyInfo(int roundId) {
        super(roundId);
    }

    public void addPersonInfo(@NonNull PersonBodyInfo person) {
        personInfos.add(person);
    }

    /**
     * Returns the first entry whose targetIndex equals index, or null if none does.
     */
    public PersonBodyInfo findPersonInfos(int index) {

        for (PersonBodyInfo body : personInfos) {
            if (body.targetIndex == index) return body;
        }
        return null;
    }

    /**
     * Replaces the entries with copies of the given ones; a null list leaves them unchanged, and a
     * list from getPersonInfos is still read correctly because it is a separate list.
     */
    public synchronized void updatePersonInfos(List<PersonBodyInfo> personInfos) {
        if (personInfos == null) {
            return;
        }
        this.personInfos.clear();
        for (PersonBodyInfo person : personInfos) {
            this.personInfos.add(person.instanceCopy());
        }
    }

    /**
     * Passing this same object leaves the list empty, because it is cleared before the loop reads
     * it.
     */
    public synchronized void updateBodyInfo(RoundBeautyBodyInfo bodyInfo) {

        if (bodyInfo == null) return;

        this.personInfos.clear();

        for (PersonBodyInfo person : bodyInfo.personInfos) {

            this.personInfos.add(person.instanceCopy());
        }
    }

    public synchronized List<PersonBodyInfo> getPersonInfos() {
        return new ArrayList<>(personInfos);
    }

    @Override
    public RoundBeautyBodyInfo instanceCopy() {

        RoundBeautyBodyInfo instance = new RoundBeautyBodyInfo(roundId);
        for (PersonBodyInfo person : personInfos) {
            instance.personInfos.add(person.instanceCopy());
        }
        return instance;
    }

    public static class PersonBodyInfo extends BaseAutoInfo {

        /**
         * Active mode: 1 to 4 pick the nature, pear, banana and top intensities; 0, the default,
         * and any other value pick none.
         */
        public int beautyBodyMode = 0;

        //自然挺瘦
        public float natureIntensity;
        //萌娃大头
        public float pearIntensity;
        //香蕉身材
        public float bananaIntensity;
        //瘦顶瘦头
        public float topIntensity;
        //最终传递的分段参数
        private BeautyBodyIntensityInfo intensityInfo = new BeautyBodyIntensityInfo();

        /**
         * Returns the intensity of the active mode, or 0 when the mode is outside 1 to 4; for
         * example mode 3 with bananaIntensity 0.4 gives 0.4.
         */
        public float getIntensity() {

            float intensity = 0;
            switch (beautyBodyMode) {
                case 1:
                    intensity = natureIntensity;
                    break;
                case 2:
                    intensity = pearIntensity;
                    break;
                case 3:
                    intensity = bananaIntensity;
                    break;
                case 4:
                    intensity = topIntensity;
                    break;
            }
            return intensity;
        }

        /**
         * Each setter stores its value but recomputes only when its own mode is active, so setting
         * natureIntensity while the mode is 2 triggers nothing.
         */
        public void setNatureIntensity(float natureIntensity) {
            this.natureIntensity = natureIntensity;
            if (beautyBodyMode == 1) {
                updateIntensityInfo(this);
            }
        }

        public void setPearIntensity(float pearIntensity) {
            this.pearIntensity = pearIntensity;
            if (beautyBodyMode == 2) {
                updateIntensityInfo(this);
            }
        }

        public void setBananaIntensity(float bananaIntensity) {
            this.bananaIntensity = bananaIntensity;
            if (beautyBodyMode == 3) {
                updateIntensityInfo(this);
            }
        }

        public void setTopIntensity(float topIntensity) {
            this.topIntensity = topIntensity;
            if (beautyBodyMode == 4) {
                updateIntensityInfo(this);
            }
        }

        /**
         * Recomputes only on an actual change, so setting the same mode twice calls
         * calRealBeautyParams once.
         */
        public void setBeautyBodyMode(int beautyBodyMode) {
            if (this.beautyBodyMode != beautyBodyMode) {
                this.beautyBodyMode = beautyBodyMode;
                updateIntensityInfo(this);
            }
        }

        /**
         * Only the active mode's intensity counts; mode 0 always gives false, whatever intensities
         * are stored.
         */
        public boolean isAdjusted() {
            return (this.beautyBodyMode == 1 && DateFormatUtils.isNonZero(natureIntensity))
                    || (this.beautyBodyMode == 2 && DateFormatUtils.isNonZero(pearIntensity))
                    || (this.beautyBodyMode == 3 && DateFormatUtils.isNonZero(bananaIntensity))
                    || (this.beautyBodyMode == 4 && DateFormatUtils.isNonZero(topIntensity));
        }

        /**
         * Copies this object's values into the argument, not the other way; targetIndex is not
         * copied, and the argument's intensityInfo receives this one through its
         * updateIntensities.
         */
        public void updateIntensities(PersonBodyInfo src) {
            src.beautyBodyMode = this.beautyBodyMode;
            src.natureIntensity = this.natureIntensity;
            src.pearIntensity = this.pearIntensity;
            src.bananaIntensity = this.bananaIntensity;
            src.topIntensity = this.topIntensity;
            src.intensityInfo.updateIntensities(this.intensityInfo);
        }

        /**
         * Sets fields directly instead of through the setters, so making a copy does not trigger
         * calRealBeautyParams; intensityInfo is copied through its own instanceCopy.
         */
        @Override
        public PersonBodyInfo instanceCopy() {
            PersonBodyInfo instance = new PersonBodyInfo();
            instance.targetIndex = targetIndex;
            instance.beautyBodyMode = beautyBodyMode;
            instance.natureIntensity = natureIntensity;
            instance.pearIntensity = pearIntensity;
            instance.bananaIntensity = bananaIntensity;
            instance.topIntensity = topIntensity;
            instance.intensityInfo = intensityInfo.instanceCopy();
            return instance;
        }

        /**
         * Every caller in this class passes this, so the recomputation acts on the entry itself.
         */
        private void updateIntensityInfo(PersonBodyInfo info) {
            //计算真实的参数
            BeautyBodyConst.calRealBeautyParams(info);
        }

        public float getNatureIntensity() {
            return natureIntensity;
        }

        public float getPearIntensity() {
            return pearIntensity;
        }

        public float getBananaIntensity() {
            return bananaIntensity;
        }

        public float getTopIntensity() {
            return topIntensity;
        }

        public int getBeautyBodyMode() {
            return beautyBodyMode;
        }

        public BeautyBodyIntensityInfo getIntensityInfo() {
            return intensityInfo;
        }
    }
}
