/*
 * Login request with mobile, code, login_type and f_uid, all strings.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class LoginRequestModel extends BaseRequest {
    public String mobile;
    public String code;
    public String login_type;
    public String f_uid;

    /**
     * Tokens come first as in every request here, then the fields in declared order.
     */
    public LoginRequestModel(String api_token, String access_token, String mobile, String code, String login_type, String f_uid) {
        super(api_token,access_token);
        this.mobile = mobile;
        this.code = code;
        this.login_type = login_type;
        this.f_uid = f_uid;
    }
}
