/*
 * Pairs a GoodsInfoModel with an available count and a price, both strings.
 */
package com.veltetia.mushop.model.response;

import com.veltetia.mushop.model.common.GoodsInfoModel;

public class GoodsResponseModel {
    public String availableNum;
    public String price;
    public GoodsInfoModel goodsInfo;
}
