/*
 * Payment order request; the SKU lines go in sku_arr as a single string.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class CreatePayOrderRequestModel extends BaseRequest {
    public String user_id;
    public String store_id;
    public String sku_arr;
    public String coupon_info_id;

    public CreatePayOrderRequestModel(String api_token, String access_token, String user_id, String store_id, String sku_arr, String coupon_info_id) {
        super(api_token,access_token);
        this.user_id = user_id;
        this.store_id = store_id;
        this.sku_arr = sku_arr;
        this.coupon_info_id = coupon_info_id;
    }

    /**
     * Per-line shape with id, sku_id and num; the request holds no SkuArr field, so callers encode
     * these lines into sku_arr.
     */
    public static class SkuArr{
        public String id;
        public String sku_id;
        public int num;
    }
}
