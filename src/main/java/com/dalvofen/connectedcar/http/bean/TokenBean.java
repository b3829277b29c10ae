/*
 * Holds a token type and an access token as strings, and each getter returns an empty string in
 * place of null.
 */
package com.dalvofen.connectedcar.http.bean;

/**
 * OAuth2 token
 */
public class TokenBean {

    private String token_type;
    private String access_token;

    public String getToken_type() {
        return token_type == null ? "" : token_type;
    }

    public String getAccess_token() {
        return access_token == null ? "" : access_token;
    }
}
