package com.zalsarel.android.api.net.dto;

/**
 * The client token the cloud issues: the token, its lifetime in seconds and when it was issued
 * (ms, set on receipt when the answer has none).
 */
public class ClientInfo extends BaseObject {
    private static final long serialVersionUID = 1L;

    private String accessToken;
    private long expiresIn;
    private long issuedAt;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public long getIssuedAt() {
        return issuedAt;
    }

    public void setIssuedAt(long issuedAt) {
        this.issuedAt = issuedAt;
    }

    /** True once the lifetime has passed; a token without a lifetime never runs out. */
    public boolean isOutOfDate() {
        return expiresIn > 0 && issuedAt > 0 && System.currentTimeMillis() > issuedAt + expiresIn * 1000L;
    }
}
