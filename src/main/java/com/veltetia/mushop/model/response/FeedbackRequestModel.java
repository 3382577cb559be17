package com.veltetia.mushop.model.response;

import com.veltetia.mushop.base.BaseRequest;

public class FeedbackRequestModel extends BaseRequest {
    public String user_id;
    public String content;

    /**
     * The api and access tokens come first and are passed to BaseRequest, and the feedback fields
     * follow.
     */
    public FeedbackRequestModel( String api_token, String access_token,String user_id, String content) {
        super(api_token, access_token);
        this.user_id = user_id;
        this.content = content;
    }
}
