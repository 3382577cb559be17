package com.veltetia.mushop.event;

/**
 * 关闭
 */

public class CloseEvent {
}
