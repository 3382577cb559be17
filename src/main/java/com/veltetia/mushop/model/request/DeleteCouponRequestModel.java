/*
 * Request removing one coupon, named by coupon_id, for one user; both ids are strings passed in
 * field order.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class DeleteCouponRequestModel extends BaseRequest {
    public String user_id;
    public String coupon_id;

    public DeleteCouponRequestModel(String api_token, String access_token, String user_id, String coupon_id) {
        super(api_token,access_token);
        this.user_id = user_id;
        this.coupon_id = coupon_id;
    }
}
