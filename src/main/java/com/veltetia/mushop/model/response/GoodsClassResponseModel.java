/*
 * Tree node for goods classes: each node holds string fields and a childs list of the same type,
 * so levels nest to any depth.
 */
package com.veltetia.mushop.model.response;

import java.util.List;

public class GoodsClassResponseModel {
    public String id;
    public String code;
    public String title;
    public String pid;
    public String level;
    public String createTime;
    public String classImg;
    public String sort;
    public List<GoodsClassResponseModel> childs;
    public boolean isSelect;
}
