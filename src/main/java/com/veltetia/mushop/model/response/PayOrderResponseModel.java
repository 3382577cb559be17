/*
 * Holds an order id and pay type with the app id, timestamp, nonce string, partner id, package
 * value, prepay id and sign fields, all strings.
 */
package com.veltetia.mushop.model.response;

public class PayOrderResponseModel {
    public String orderId;
    public String payType;
    public String appid;
    public String timestamp;
    public String noncestr;
    public String partnerid;
    public String packageValue;
    public String prepayid;
    public String sign;
}
