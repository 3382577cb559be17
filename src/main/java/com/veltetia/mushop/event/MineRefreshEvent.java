/*
 * An immutable pair of strings; both fields are final and set only by the constructor.
 */
package com.veltetia.mushop.event;

/**
 * 我的页面刷新：type "3" 为余额，value 为新值
 */

public class MineRefreshEvent {
    public final String type;
    public final String value;

    public MineRefreshEvent(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
