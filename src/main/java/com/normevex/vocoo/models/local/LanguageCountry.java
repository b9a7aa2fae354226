/*
 * A mutable holder that pairs a country icon resource id and a country name with a language code
 * such as en.
 */
package com.normevex.vocoo.models.local;

public class LanguageCountry {
    // 国家图标资源 ID
    private Integer icCountry;

    // 国家名称
    private String tvCountry;

    // 语言比如 en
    private String language;

    /**
     * Stores the arguments as given, with no null checks; icCountry is a boxed Integer and may be
     * null.
     */
    public LanguageCountry(Integer icCountry, String tvCountry, String language) {
        this.icCountry = icCountry;
        this.tvCountry = tvCountry;
        this.language = language;
    }

    public Integer getIcCountry() {
        return icCountry;
    }

    public String getLanguage() {
        return language;
    }

    public String getTvCountry() {
        return tvCountry;
    }

    /**
     * Setters change fields in place, so a shared instance changes for every holder of the
     * reference.
     */
    public void setIcCountry(Integer icCountry) {
        this.icCountry = icCountry;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTvCountry(String tvCountry) {
        this.tvCountry = tvCountry;
    }
}
