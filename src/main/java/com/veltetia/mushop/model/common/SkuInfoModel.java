/*
 * One SKU: status, price, two specification attribute ids and stock data, all nullable.
 */
package com.veltetia.mushop.model.common;

public class SkuInfoModel {
    public String skuId;
    public String skuStatus;
    public String coverUrl;
    public String goodsSpecifications;
    public String price;
    public String specifications1_attribute_id;
    public String specifications2_attribute_id;
    /**
     * Stock and price figures nested in an InventoryInfoModel.
     */
    public InventoryInfoModel kucunjiage;
    public String code;
    public String volume;
    public String weight;
    public String article_no;
}
