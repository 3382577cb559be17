/*
 * Groups banners in data1, class entries in data2 and data5, and a type string.
 */
package com.veltetia.mushop.model.response;

import com.veltetia.mushop.model.common.BannerModel;
import com.veltetia.mushop.model.common.ClassInfoModel;

import java.util.List;

public class ShopListTopResponseModel {
    /**
     * Elements are plain Object, so these two lists carry no fixed entry type.
     */
    public List<Object> data3;
    public List<Object> data4;

    public List<BannerModel> data1;

    public List<ClassInfoModel> data2;
    public String type;
    public List<ClassInfoModel> data5;

}
