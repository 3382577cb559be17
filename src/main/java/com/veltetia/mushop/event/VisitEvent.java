package com.veltetia.mushop.event;

/**
 * 浏览
 */

public class VisitEvent {
}
