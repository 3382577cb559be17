/*
 * One basket line: string id and price, int available and chosen counts, the SKU details, an
 * evaluate type and a selection flag.
 */
package com.veltetia.mushop.model.response;

public class BasketResponseModel {
    public String id;
    public String price;
    public int availableNum;
    public int num;
    public SkuDetailInfoModel goodsSkuInfo;
    public String evaluateType;
    public boolean isSelect;
}
