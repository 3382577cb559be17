/*
 * Plain record of one comment: content, reply and support counts, time and support flag, all as
 * strings, plus the commenting user's UserInfoModel.
 */
package com.veltetia.mushop.model.response;

import com.veltetia.mushop.model.common.UserInfoModel;

public class CommentVideoListResponseModel {
    public String commentId;
    public String commentContent;
    public String commentReplyTimes;
    public String commentSupportTimes;
    public String commentDatetime;
    public String commentSupportNum;
    public String commentReplyNum;
    public String isSupport;
    public UserInfoModel userInfo;
}
