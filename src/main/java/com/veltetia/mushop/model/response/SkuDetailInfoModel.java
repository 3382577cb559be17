/*
 * Describes one SKU: code, specification text, price, cover, status, article number, two
 * specification attribute ids, volume and weight, plus the goods details and an InventoryInfoModel
 * in kucunjiage.
 */
package com.veltetia.mushop.model.response;

import com.veltetia.mushop.model.common.GoodDetailInfoModel;
import com.veltetia.mushop.model.common.InventoryInfoModel;

public class SkuDetailInfoModel {
    public String code;
    public String goodsSpecifications;
    public String price;
    public String coverUrl;
    public String skuId;
    public String skuStatus;
    public String article_no;
    public String specifications1_attribute_id;
    public String specifications2_attribute_id;
    public String volume;
    public String weight;
    public GoodDetailInfoModel goodsInfo;
    public InventoryInfoModel kucunjiage;
}
