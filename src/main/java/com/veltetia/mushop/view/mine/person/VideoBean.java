package com.veltetia.mushop.view.mine.person;

import com.veltetia.mushop.model.common.UserInfoModel;
import com.veltetia.mushop.model.response.RecommendModel;

/**
 * A video of the person page's lists. It is a RecommendModel, because a tapped video is handed to
 * RecommendDetailActivity as JSON and read back as one; the getters are what MyVideoAdapter reads.
 */
public class VideoBean extends RecommendModel {

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getPlayTitle() {
        return playTitle;
    }

    public UserInfo getUserInfo() {
        return new UserInfo(userInfo);
    }

    /**
     * The author, as the list shows it.
     */
    public static class UserInfo {
        private final UserInfoModel model;

        UserInfo(UserInfoModel model) {
            this.model = model;
        }

        public String getAvatorUrl() {
            return model.avatorUrl;
        }

        public String getNickName() {
            return model.nickName;
        }
    }
}
