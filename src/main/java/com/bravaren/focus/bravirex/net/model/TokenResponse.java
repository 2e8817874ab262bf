/*
 * Gson-mapped token reply holding access and refresh tokens, token type, lifetime, issue and
 * expiry stamps, and a mobile user id. The wire keys use snake_case and dot-prefixed names
 * (.issued, .expires) that differ from the Java names, so only the annotations tie the two
 * together.
 */
package com.bravaren.focus.bravirex.net.model;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {

    @SerializedName("access_token") public String accessToken;
    /**
     * .expires and .issued stay as raw Strings. Nothing here parses them or checks them against
     * expiresIn.
     */
    @SerializedName(".expires") public String expires;
    /**
     * Declared as Integer rather than int, so an absent expires_in reads as null instead of 0, and
     * unboxing it without a check throws a NullPointerException.
     */
    @SerializedName("expires_in") public Integer expiresIn;
    @SerializedName(".issued") public String issued;
    @SerializedName("mobileUserId") public String mobileUserId;
    @SerializedName("refresh_token") public String refreshToken;
    @SerializedName("token_type") public String tokenType;

    public TokenResponse() {
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpires() {
        return expires;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public String getIssued() {
        return issued;
    }

    public String getMobileUserId() {
        return mobileUserId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setExpiresIn(Integer expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setIssued(String issued) {
        this.issued = issued;
    }

    public void setMobileUserId(String mobileUserId) {
        this.mobileUserId = mobileUserId;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }
}
