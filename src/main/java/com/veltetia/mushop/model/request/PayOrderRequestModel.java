/*
 * Payment request for one order; pay_type is free text, so any value is accepted here.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class PayOrderRequestModel extends BaseRequest {
    public String user_id;
    public String order_id;
    public String pay_type;

    /**
     * Arguments follow field order: user, order, then pay type.
     */
    public PayOrderRequestModel(String api_token, String access_token, String user_id, String order_id, String pay_type) {
        super(api_token,access_token);
        this.user_id = user_id;
        this.order_id = order_id;
        this.pay_type = pay_type;
    }
}
