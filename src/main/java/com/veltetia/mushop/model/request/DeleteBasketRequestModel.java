/*
 * Deletes several basket entries at once for one user.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

import java.util.List;

public class DeleteBasketRequestModel extends BaseRequest {
    public String user_id;
    public List<String> id;

    public DeleteBasketRequestModel(String api_token, String access_token, String user_id, List<String> id) {
        super(api_token,access_token);
        this.user_id = user_id;
        // Keeps the caller's list reference, so later edits to that list show here.
        this.id = id;
    }
}
