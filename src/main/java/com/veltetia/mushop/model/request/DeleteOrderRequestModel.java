/*
 * Order deletion request naming the user, store and order.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class DeleteOrderRequestModel extends BaseRequest {
    public String user_id;
    public String store_id;
    public String order_id;

    /**
     * Three strings in field order; unlike the cancel request, no user_uid is sent.
     */
    public DeleteOrderRequestModel(String api_token, String access_token, String user_id, String store_id, String order_id) {
        super(api_token,access_token);
        this.user_id = user_id;
        this.store_id = store_id;
        this.order_id = order_id;
    }
}
