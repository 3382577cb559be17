/*
 * Token refresh request: the two current tokens, then user_id and refresh_token in that argument
 * order.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class RefreshTokenRequestModel extends BaseRequest {
    public String user_id;
    public String refresh_token;

    public RefreshTokenRequestModel(String api_token, String access_token, String user_id, String refresh_token) {
        super(api_token,access_token);
        this.user_id = user_id;
        this.refresh_token = refresh_token;
    }
}
