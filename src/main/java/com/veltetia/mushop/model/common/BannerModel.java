/*
 * Plain banner record: an id and an image address, both nullable strings.
 */
package com.veltetia.mushop.model.common;

public class BannerModel {
    
    public String bannerId;
    public String imgUrl;
}
