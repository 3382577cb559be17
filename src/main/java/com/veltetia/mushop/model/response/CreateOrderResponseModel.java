/*
 * Holds a single orderId string.
 */
package com.veltetia.mushop.model.response;

public class CreateOrderResponseModel {
    public String orderId;
}
