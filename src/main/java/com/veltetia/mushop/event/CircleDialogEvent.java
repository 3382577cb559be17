package com.veltetia.mushop.event;

/**
 * 圈子弹窗刷新
 */

public class CircleDialogEvent {
}
