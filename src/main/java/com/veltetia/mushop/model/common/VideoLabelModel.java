/*
 * Video label record: an id and a name, both strings.
 */
package com.veltetia.mushop.model.common;

public class VideoLabelModel {
    public String id;
    public String name;
}
