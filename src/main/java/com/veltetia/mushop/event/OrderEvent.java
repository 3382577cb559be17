package com.veltetia.mushop.event;

/**
 * 订单
 */

public class OrderEvent {
}
