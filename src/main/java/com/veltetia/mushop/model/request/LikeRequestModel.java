/*
 * Request linking a user to a play_id.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class LikeRequestModel extends BaseRequest {
    public String user_id;
    public String play_id;

    /**
     * Takes play_id first, the reverse of field order.
     */
    public LikeRequestModel(String api_token, String access_token, String play_id, String user_id) {
        super(api_token,access_token);
        this.play_id = play_id;
        this.user_id = user_id;
    }
}
