/*
 * Holds notice text per language, read from JSON keys ar, en, ja and zh-Hans, and picks one by the
 * app's language resource. Each LocaleData carries a title, a button label and a list of content
 * lines.
 */
package com.velnoza.enhancefox.server.response;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class NoticeConfigResponse {
    @JsonProperty("ar")
    private LocaleData ar;
    @JsonProperty("en")
    private LocaleData en;
    @JsonProperty("ja")
    private LocaleData ja;
    @JsonProperty("zh-Hans")
    private LocaleData zhHans;

    public void setAr(LocaleData ar) {
        this.ar = ar;
    }

    public void setEn(LocaleData en) {
        this.en = en;
    }

    public void setJa(LocaleData ja) {
        this.ja = ja;
    }

    public void setZhHans(LocaleData zhHans) {
        this.zhHans = zhHans;
    }

    @JsonIgnore
    public LocaleData getLocalData() {
        // The choice follows the string resource R.string.language_key, not the system locale
        // object.
        String language = BaseApplication.appContext.getString(R.string.language_key);
        // For example, "zh" returns zhHans, "ja" returns ja, and any unmatched value such as "fr"
        // returns en. A language absent from the JSON returns null.
        if ("zh".equals(language)) {
            return zhHans;
        } else if ("ar".equals(language)) {
            return ar;
        } else if ("ja".equals(language)) {
            return ja;
        } else {
            return en;
        }
    }
    /**
     * Per-language notice text; the setters let Jackson fill the private fields.
     */
    public static class LocaleData {
        private String btnText;
        private List<String> content;
        private String title;

        public String getBtnText() {
            return btnText;
        }

        public List<String> getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
