/*
 * Describes one play item with ids, title, description, counts and flags kept as strings, the
 * posting user's UserInfoModel, and lists of play URLs, linked goods and labels.
 */
package com.veltetia.mushop.model.response;

import com.veltetia.mushop.model.common.GoodsInfoModel;
import com.veltetia.mushop.model.common.PlayUrlModel;
import com.veltetia.mushop.model.common.UserInfoModel;
import com.veltetia.mushop.model.common.VideoLabelModel;

import java.util.List;

public class RecommendModel {

    public String id;
    public String playId;
    public String playType;
    public String playTitle;
    public String playDecription;
    public String playDatetime;
    public String playVideoId;
    public String playCommentTimes;
    public String playSupportTimes;
    public String playPlayerTimes;
    public String playShareTimes;
    public String videoClassid;
    public String coverUrl;
    public String isImmerse;
    public String isOriginal;
    public String isRotate;
    public String state;
    public String isSupport;
    public UserInfoModel userInfo;
    public List<PlayUrlModel> playUrl;
    public List<GoodsInfoModel> goodsList;
    public List<VideoLabelModel> videoLable;

    /**
     * Typed as Object, so nothing about its structure is fixed here; a caller must check its
     * runtime type before using it.
     */
    public Object fatherPlayInfo;

    public String name;
}
