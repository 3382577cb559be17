/*
 * Adds to a store's basket by article_no instead of by SKU id.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class ScanAddBasketRequestModel extends BaseRequest {
    /**
     * Private here, unlike the other fields, so code outside this class cannot read it.
     */
    private String user_id;
    public String article_no;
    public String store_id;

    public ScanAddBasketRequestModel(String api_token, String access_token, String user_id, String article_no, String store_id) {
        super(api_token, access_token);
        this.user_id = user_id;
        this.article_no = article_no;
        this.store_id = store_id;
    }
}
