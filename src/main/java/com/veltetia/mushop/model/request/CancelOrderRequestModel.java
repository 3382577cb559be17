/*
 * Cancel request that names the order and store and identifies the user by both user_id and
 * user_uid.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class CancelOrderRequestModel extends BaseRequest {
    public String user_id;
    public String user_uid;
    public String store_id;
    public String order_id;

    /**
     * The two user ids are separate strings, so passing one value twice still compiles.
     */
    public CancelOrderRequestModel(String api_token, String access_token, String user_id, String user_uid, String store_id, String order_id) {
        super(api_token,access_token);
        this.user_id = user_id;
        this.user_uid = user_uid;
        this.store_id = store_id;
        this.order_id = order_id;
    }
}
