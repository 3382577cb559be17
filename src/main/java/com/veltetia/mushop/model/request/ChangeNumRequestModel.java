/*
 * Quantity change request for one entry id.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class ChangeNumRequestModel extends BaseRequest {
    public String user_id;
    public int num;
    public String id;

    /**
     * Takes id before num, the reverse of field order; num is an int.
     */
    public ChangeNumRequestModel(String api_token, String access_token, String user_id, String id, int num) {
        super(api_token,access_token);
        this.user_id = user_id;
        this.id = id;
        this.num = num;
    }
}
