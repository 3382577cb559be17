/*
 * One page of comments: page counters and a total beside the data list, where each comment carries
 * its scores, text and times as strings plus the author's UserInfoModel.
 */
package com.veltetia.mushop.model.response;

import com.veltetia.mushop.model.common.UserInfoModel;

import java.util.List;

public class CommentListModel {
    public int current_page;
    public int last_page;
    public int per_page;
    public int total;
    public List<CommentInfoModel> data;

    public class CommentInfoModel {
        public String id;
        public String goodsId;
        public String score;
        public String content;
        public String uid;
        public String updateTime;
        public String createTime;
        public String spbzScore;
        public String qifwScore;
        public UserInfoModel userInfo;
    }
}
