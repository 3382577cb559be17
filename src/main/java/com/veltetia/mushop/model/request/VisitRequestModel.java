/*
 * Visit request linking user_id to follow_user_id, with a from_type and a follow_type.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class VisitRequestModel extends BaseRequest {
    public String user_id;
    public String follow_user_id;
    public String from_type;
    public String follow_type;

    /**
     * Four strings in field order; the two ids and the two types sit side by side, so a swap
     * compiles unnoticed.
     */
    public VisitRequestModel(String api_token, String access_token, String user_id, String follow_user_id, String from_type, String follow_type) {
        super(api_token,access_token);
        this.user_id = user_id;
        this.follow_user_id = follow_user_id;
        this.from_type = from_type;
        this.follow_type = follow_type;
    }
}
