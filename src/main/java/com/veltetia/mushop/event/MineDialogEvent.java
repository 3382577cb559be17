package com.veltetia.mushop.event;

/**
 * 我的弹窗刷新
 */

public class MineDialogEvent {
}
