/*
 * Order creation request with a user and a price kept as text, so format the price before passing
 * it.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class CreateOrderRequestModel extends BaseRequest {
    public String user_id;
    public String price;

    public CreateOrderRequestModel(String api_token, String access_token, String user_id, String price) {
        super(api_token,access_token);
        this.user_id = user_id;
        this.price = price;
    }
}
