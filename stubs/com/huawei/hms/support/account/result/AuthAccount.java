/* Stand-in for HMS's AuthAccount: a signed-in HUAWEI ID. */
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String openId;
    private final String unionId;
    private final String displayName;
    private final String accessToken;

    public AuthAccount(String openId, String unionId, String displayName, String accessToken) {
        this.openId = openId;
        this.unionId = unionId;
        this.displayName = displayName;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /** 0: a HUAWEI ID. */
    public int getAccountFlag() {
        // Always 0 in this stub, while HMS can also answer 1, for an AppTouch ID.
        return 0;
    }
}
