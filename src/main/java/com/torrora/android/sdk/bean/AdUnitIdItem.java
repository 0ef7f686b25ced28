/*
 * Holds one ad unit ID for each of four networks (AppLovin, AdMob, TradPlus, Meta) as plain
 * strings with getters and setters. Nothing is validated or defaulted, so each field stays null
 * until its setter runs.
 */
package com.torrora.android.sdk.bean;

public
class AdUnitIdItem {
    /**
     * Fields are package-private, so classes in this package can read or write them without the
     * accessors.
     */
    String applovinUnitId;
    String admobUnitId;
    String tradPlusUnitId;
    String metaUnitId;

    public
    String getAdmobUnitId() {
        return admobUnitId;
    }

    public
    String getApplovinUnitId() {
        return applovinUnitId;
    }

    public
    String getMetaUnitId() {
        return metaUnitId;
    }

    public
    String getTradPlusUnitId() {
        return tradPlusUnitId;
    }

    public
    void setAdmobUnitId(String admobUnitId) {
        this.admobUnitId = admobUnitId;
    }

    public
    void setApplovinUnitId(String applovinUnitId) {
        this.applovinUnitId = applovinUnitId;
    }

    public
    void setMetaUnitId(String metaUnitId) {
        this.metaUnitId = metaUnitId;
    }

    public
    void setTradPlusUnitId(String tradPlusUnitId) {
        this.tradPlusUnitId = tradPlusUnitId;
    }
}
