/*
 * Profile update request carrying seven user fields together.
 */
package com.veltetia.mushop.model.request;

import com.veltetia.mushop.base.BaseRequest;

public class ChangeUserInfoRequestModel extends BaseRequest {
    public String user_id;
    public String nick_name;
    public String sex;
    public String birthday;
    public String avatar_url;
    public String autograph;
    public String title;

    /**
     * All nine arguments are strings in field order, so a swapped pair compiles; any argument
     * passed as null is stored as null.
     */
    public ChangeUserInfoRequestModel(String api_token, String access_token, String user_id, String nick_name, String sex, String birthday, String avatar_url, String autograph, String title) {
        super(api_token,access_token);
        this.user_id = user_id;
        this.nick_name = nick_name;
        this.sex = sex;
        // Birthday stays text, and no date format is checked here.
        this.birthday = birthday;
        this.avatar_url = avatar_url;
        this.autograph = autograph;
        this.title = title;
    }
}
