package com.veltetia.mushop.event;

/**
 * 店铺刷新
 */

public class StoreEvent {
}
