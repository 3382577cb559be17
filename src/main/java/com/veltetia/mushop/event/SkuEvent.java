/*
 * Mutable event carrying two SKU ids, stored exactly as given with no null or format checks.
 */
package com.veltetia.mushop.event;

/**
 * 更新SKU
 */

public class SkuEvent {

    private String skuId1;
    private String skuId2;

    /**
     * Sets both ids at once; either can be replaced later through its setter.
     */
    public SkuEvent(String skuId1, String skuId2) {
        this.skuId1 = skuId1;
        this.skuId2 = skuId2;
    }

    public String getSkuId1() {
        return skuId1;
    }

    public void setSkuId1(String skuId1) {
        this.skuId1 = skuId1;
    }

    public String getSkuId2() {
        return skuId2;
    }

    public void setSkuId2(String skuId2) {
        this.skuId2 = skuId2;
    }
}
