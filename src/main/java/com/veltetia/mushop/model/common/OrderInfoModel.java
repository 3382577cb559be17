/*
 * Order record joining the buyer, the ordered basket lines and order status values, all as text.
 */
package com.veltetia.mushop.model.common;

import com.veltetia.mushop.model.response.BasketResponseModel;

import java.util.List;

public class OrderInfoModel {
    public UserInfoModel userInfo;
    public List<BasketResponseModel> orderGoods;
    public String payExpirationTime;
    public String storeTitle;
    public String payStatus;
    public String ordercode;
    public String evaluateType;
    public String orderId;
    public String createTime;
    /**
     * Spelled stroeId; any code reading this field must use this exact name.
     */
    public String stroeId;
    public String payOrderid;
    public String updateTime;
    public String payType;
    /**
     * Amount is a string, not a number.
     */
    public String payPrice;
    public String psType;
}
