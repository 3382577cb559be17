/*
 * Request that sets entry id to another goods and SKU for a user.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class ChangeSkuRequestModel extends BaseRequest {
    public String user_id;
    public String id;
    public String goods_id;
    public String sku_id;

    /**
     * Four string arguments in field order: user, entry, goods, then SKU.
     */
    public ChangeSkuRequestModel(String api_token, String access_token, String user_id, String id, String goods_id, String sku_id) {
        super(api_token, access_token);
        this.user_id = user_id;
        this.id = id;
        this.goods_id = goods_id;
        this.sku_id = sku_id;
    }
}
