/*
 * One specification with its id and title and a list of attribute options.
 */
package com.veltetia.mushop.model.response;

import java.util.List;

public class SpecificationsListModel {

    public String specifications_id;
    public String specifications_title;
    public List<SpecificationInfoModel> specifications_attribute;

    /**
     * Each option records its specification, attribute, goods id, sort and times as strings, plus
     * an isSelect flag that is false until set.
     */
    public class SpecificationInfoModel {
        public String id;
        public String specifications_id;
        public String attribute_id;
        public String attribute_title;
        public String sort;
        public String create_time;
        public String update_time;
        public String goods_id;
        public boolean isSelect;

    }
}
