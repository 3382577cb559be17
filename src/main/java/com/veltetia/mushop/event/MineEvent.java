package com.veltetia.mushop.event;

/**
 * 我的刷新
 */

public class MineEvent {
}
