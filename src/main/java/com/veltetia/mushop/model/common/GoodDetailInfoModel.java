/*
 * Full product detail record: the fields of GoodsInfoModel plus specification and review data, all
 * public and stored without validation.
 */
package com.veltetia.mushop.model.common;

import com.veltetia.mushop.model.response.AttributeInfoModel;
import com.veltetia.mushop.model.response.CommentListModel;
import com.veltetia.mushop.model.response.SpecificationsListModel;

import java.util.List;

public class GoodDetailInfoModel {


    public String goodsCode;
    public String goodsId;
    public String goodsName;
    /**
     * Price is text, so parse it before any arithmetic.
     */
    public String price;
    public String goodsStatus;
    public String unitMeasurement;
    public String goodsClasstempid;
    public String isSingleSpecification;
    public List<ImageInfoModel> coverImgArr;
    public List<ImageInfoModel> detailsImgArr;
    /**
     * Specification list that GoodsInfoModel does not have.
     */
    public List<SpecificationsListModel> specificationsArr;
    public List<SkuInfoModel> skuListArr;
    public List<ClassInfoModel> classArr;
    public BrandInfoModel brandInfo;
    public SupplierInfoModel supplierInfo;
    /**
     * Despite the Arr in its name, this is a single CommentListModel, not a list.
     */
    public CommentListModel evaluateArr;
    public List<AttributeInfoModel> parameterArr;
}
