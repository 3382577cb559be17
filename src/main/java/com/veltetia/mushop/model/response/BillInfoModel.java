/*
 * Plain record of one payment order with all fields as strings: ids, order code, price, payment
 * type and status each beside a display name, expiry, completion and change timestamps.
 */
package com.veltetia.mushop.model.response;

public class BillInfoModel {
    public String id;
    public String uid;
    public String pay_order_id;
    public String create_time;
    public String update_time;
    public String order_code;
    public String pay_expiration_time;
    public String pay_price;
    public String pay_type;
    public String pay_type_nick;
    public String pay_status;
    public String pay_status_nick;
    public String payover_time;
    public String nick_name;
}
