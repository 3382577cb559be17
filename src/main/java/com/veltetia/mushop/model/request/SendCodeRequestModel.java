/*
 * Requests a code for a mobile, with a mobile_type and a user_id.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class SendCodeRequestModel extends BaseRequest {
    public String mobile;
    public String mobile_type;
    public String user_id;

    /**
     * user_id comes last, after the two mobile fields.
     */
    public SendCodeRequestModel(String api_token, String access_token, String mobile, String mobile_type, String user_id) {
        super(api_token,access_token);
        this.mobile = mobile;
        this.mobile_type = mobile_type;
        this.user_id = user_id;
    }
}
