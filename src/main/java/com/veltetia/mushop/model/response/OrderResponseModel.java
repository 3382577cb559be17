/*
 * Wraps a list of OrderInfoModel entries under data.
 */
package com.veltetia.mushop.model.response;

import com.veltetia.mushop.model.common.OrderInfoModel;

import java.util.List;

public class OrderResponseModel {

    public List<OrderInfoModel> data;
}
