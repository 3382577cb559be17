/*
 * Coupon claim request with a user, an item id and a coupon_get_type.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class ReceiveCouponRequestModel extends BaseRequest {
    public String user_id;
    public String coupon_get_type;
    public String id;

    /**
     * Takes id before coupon_get_type, the reverse of field order; both are strings, so a swap
     * compiles.
     */
    public ReceiveCouponRequestModel(String api_token, String access_token, String user_id, String id, String coupon_get_type) {
        super(api_token,access_token);
        this.user_id = user_id;
        this.id = id;
        this.coupon_get_type = coupon_get_type;
    }
}
