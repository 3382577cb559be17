/*
 * Stock figures are ints that default to 0, while price stays text.
 */
package com.veltetia.mushop.model.common;

public class InventoryInfoModel {
    public String price;
    public int stock_num;
    public int available_num;
    public int frozen_num;
}
