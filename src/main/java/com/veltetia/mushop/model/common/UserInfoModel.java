/*
 * User profile record; counts, balance and age are strings, so compare or add them only after
 * parsing.
 */
package com.veltetia.mushop.model.common;

public class UserInfoModel {
    public String age;
    public String fansTimes;
    public String userId;
    public String nickName;
    public String sex;
    /**
     * A flag kept as text, not a boolean.
     */
    public String isFollow;
    public String autograph;
    public String bePraisedTimes;
    public String title;
    public String moble;
    public String worksTimes;
    public String privacyFansFollow;
    public String hotNum;
    public String balance;
    public String praisedTimes;
    public String followTimes;
    public String avatorUrl;
    public String birthday;
}
