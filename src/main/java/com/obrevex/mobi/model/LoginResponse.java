/*
 * Response to a login request holding a token, an address string and the logged-in user, all
 * readable only through getters.
 */
package com.obrevex.mobi.model;

public class LoginResponse extends BaseResponse {

    private String token;
    private String urlAddress;
    private UserModel user;

    public String getUrlAddress() {
        return urlAddress;
    }

    public String getToken() {
        return token;
    }

    public UserModel getUser() {
        return user;
    }
}
