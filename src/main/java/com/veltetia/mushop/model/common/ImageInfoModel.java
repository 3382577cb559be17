/*
 * Image record; unset height and width read 0, so guard any ratio computed from them.
 */
package com.veltetia.mushop.model.common;

public class ImageInfoModel {
    public String id;
    public String img_url;
    public int height;
    public int width;
}
