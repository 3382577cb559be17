/*
 * Request body naming the user, goods, SKU, quantity and store, plus the two tokens.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class AddBasketRequestModel extends BaseRequest {
    public String user_id;
    public String goods_id;
    public String sku_id;
    public int num;
    public String store_id;

    /**
     * Arguments follow field order; num is an int, so no parsing is needed.
     */
    public AddBasketRequestModel(String api_token, String access_token, String user_id, String goods_id, String sku_id, int num, String store_id) {
        super(api_token,access_token);
        this.user_id = user_id;
        this.goods_id = goods_id;
        this.sku_id = sku_id;
        this.num = num;
        this.store_id = store_id;
    }
}
