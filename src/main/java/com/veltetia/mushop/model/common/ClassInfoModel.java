/*
 * Category record that holds both classId and class_id as separate fields.
 */
package com.veltetia.mushop.model.common;

public class ClassInfoModel {
    public String classId;
    public String classImg;
    public String class_id;
    public String class_name;
    public String title;
}
