package com.veltetia.mushop.event;

/**
 * 刷新购物车
 */

public class RefreshBasketEvent {
}
