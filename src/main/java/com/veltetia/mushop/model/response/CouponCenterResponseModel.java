/*
 * Plain record of one coupon's name, type, counts, value, rule, use condition and validity period,
 * mostly as strings.
 */
package com.veltetia.mushop.model.response;

public class CouponCenterResponseModel {
    public String id;
    public String couponName;
    public String couponType;
    public String couponSum;
    public String couponSumUnget;
    public String couponSumGet;
    public String couponValue;
    public String couponRule;
    public String couponIsuse;
    public String couponUseCondition;
    public String couponUseConditionNum;
    public String couponPeriod;
    public String couponPeriodStime;
    public String couponPeriodEtime;
    public String couponId;
    /**
     * couponUseType is an int and isSelect a boolean, so they read 0 and false when never set,
     * unlike the null string fields.
     */
    public int couponUseType;
    public boolean isSelect;
    public String isReceive;
}
