package com.veltetia.mushop.event;

/**
 * 店铺弹窗刷新
 */

public class ShopDialogEvent {
}
