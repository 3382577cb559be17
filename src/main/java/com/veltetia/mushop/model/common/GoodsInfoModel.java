/*
 * Product record matching GoodDetailInfoModel minus specificationsArr and evaluateArr; its nested
 * lists and objects stay null until assigned.
 */
package com.veltetia.mushop.model.common;

import com.veltetia.mushop.model.response.AttributeInfoModel;

import java.util.List;

public class GoodsInfoModel {


    public String goodsCode;
    public String goodsId;
    public String goodsName;
    /**
     * Price is held as text, so sums need parsing first.
     */
    public String price;
    public String goodsStatus;
    public String unitMeasurement;
    public String goodsClasstempid;
    /**
     * Flag kept as a string, not a boolean.
     */
    public String isSingleSpecification;
    public List<ImageInfoModel> coverImgArr;
    public List<ImageInfoModel> detailsImgArr;
    public List<SkuInfoModel> skuListArr;
    public List<ClassInfoModel> classArr;
    public BrandInfoModel brandInfo;
    public SupplierInfoModel supplierInfo;
    public List<AttributeInfoModel> parameterArr;
}
