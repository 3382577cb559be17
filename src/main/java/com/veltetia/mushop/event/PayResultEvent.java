/*
 * One immutable flag, fixed at construction and read only through isSuccess.
 */
package com.veltetia.mushop.event;

/**
 * 微信支付结果
 */

public class PayResultEvent {
    private final boolean success;

    public PayResultEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
