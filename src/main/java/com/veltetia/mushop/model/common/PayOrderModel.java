/*
 * Holds basket lines, starting as an empty list, plus one sku_id and an int count that defaults to
 * 0.
 */
package com.veltetia.mushop.model.common;

import com.veltetia.mushop.model.response.BasketResponseModel;

import java.util.ArrayList;
import java.util.List;

public class PayOrderModel {
    public List<BasketResponseModel> list = new ArrayList<>();
    public String sku_id;
    public int num;
}
