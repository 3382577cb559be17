/*
 * Plain data holder pairing an attribute's id and name with a parameter's name and id, all
 * strings.
 */
package com.veltetia.mushop.model.response;

public class AttributeInfoModel {
    public String attribute_id;
    public String attribute_name;
    public String parameter_name;
    public String parameter_id;
}
