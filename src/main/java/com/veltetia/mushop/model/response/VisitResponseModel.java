/*
 * Pairs a UserInfoModel with an other string.
 */
package com.veltetia.mushop.model.response;

import com.veltetia.mushop.model.common.UserInfoModel;

public class VisitResponseModel {
    public String other;
    public UserInfoModel userInfo;
}
