/*
 * Video play address record; size and duration are text, not ints.
 */
package com.veltetia.mushop.model.common;

public class PlayUrlModel {
    public String height;
    public String width;
    public String duration;
    public String definition;
    public String playURL;
}
