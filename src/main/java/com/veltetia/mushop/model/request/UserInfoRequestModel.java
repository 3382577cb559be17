/*
 * User info request with a user_id and a separate user_uid, both strings in field order.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class UserInfoRequestModel extends BaseRequest {
    public String user_id;
    public String user_uid;

    public UserInfoRequestModel(String api_token, String access_token, String user_id, String user_uid) {
        super(api_token,access_token);
        this.user_id = user_id;
        this.user_uid = user_uid;
    }
}
