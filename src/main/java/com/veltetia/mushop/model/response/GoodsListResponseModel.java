/*
 * Wraps a single GoodsInfoModel under the goodsInfo field.
 */
package com.veltetia.mushop.model.response;

import com.veltetia.mushop.model.common.GoodsInfoModel;

public class GoodsListResponseModel {
    public GoodsInfoModel goodsInfo;
}
