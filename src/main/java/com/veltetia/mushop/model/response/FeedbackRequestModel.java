package com.veltetia.mushop.model.response;

import com.veltetia.mushop.base.BaseRequest;

public class FeedbackRequestModel extends BaseRequest {
    public String user_id;
    public String content;

    /**
     * The token and version come first and are passed to BaseRequest, and the feedback fields
     * follow.
     */
    public FeedbackRequestModel( String token, String version,String user_id, String content) {
        super(token, version);
        this.user_id = user_id;
        this.content = content;
    }
}
