/*
 * Request carrying a user's mobile, a code and a mobile_token.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class OldMobileRequestModel extends BaseRequest {
    public String user_id;
    public String mobile;
    public String mobile_token;
    public String code;

    /**
     * Takes code before mobile_token, the reverse of field order; both are strings, so a swap
     * compiles.
     */
    public OldMobileRequestModel(String api_token, String access_token, String user_id, String mobile, String code, String mobile_token) {
        super(api_token,access_token);
        this.user_id = user_id;
        this.mobile = mobile;
        this.mobile_token = mobile_token;
        this.code = code;
    }
}
