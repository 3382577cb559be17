/*
 * Holds the user id and a token bundle with access and refresh tokens, their expiry times and
 * durations, all strings.
 */
package com.veltetia.mushop.model.response;

public class LoginResponseModel {
    public LoginTokenModel authToken;
    public String userId;

    public class LoginTokenModel {
        public String accessToken;
        public String refreshToken;
        public String accessTokenExpireTime;
        public String refreshTokenExpireTime;
        public String accessTokenExpireIn;
        public String refreshTokenExpireIn;
    }
}
