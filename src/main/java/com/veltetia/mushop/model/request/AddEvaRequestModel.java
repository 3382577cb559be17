/*
 * Review request: three scores, text, images and the goods, SKU and order it refers to.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class AddEvaRequestModel extends BaseRequest {
    public String user_id;
    public String goods_id;
    public String sku_id;
    /**
     * Scores are strings, passed through as given with no range check.
     */
    public String score;
    public String spbz_score;
    public String qifw_score;
    public String content;
    public String uid;
    public String order_id;
    /**
     * Images travel as one string, not a list.
     */
    public String evaluate_img;

    /**
     * Twelve arguments in field order, most of them strings, so swapping two neighbours still
     * compiles; match positions with care.
     */
    public AddEvaRequestModel(String api_token, String access_token, String user_id, String goods_id, String sku_id, String score, String spbz_score, String qifw_score, String content, String uid, String order_id, String evaluate_img) {
        super(api_token,access_token);
        this.user_id = user_id;
        this.goods_id = goods_id;
        this.sku_id = sku_id;
        this.score = score;
        this.spbz_score = spbz_score;
        this.qifw_score = qifw_score;
        this.content = content;
        this.uid = uid;
        this.order_id = order_id;
        this.evaluate_img = evaluate_img;
    }
}
