/*
 * Wraps a data list of balance entries; each entry is a set of public string fields with no logic.
 */
package com.veltetia.mushop.model.response;

import java.util.List;

public class BalanceListResponseModel {
    public List<BalanceModel> data;

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * BalanceListResponseModel.
     */
    public class BalanceModel {
        public String id;
        public String name;
        public String song_price;
        public String man_price;
        public String superpose;
        public String level;
        public String status;
        public String create_time;
        public String update_time;
    }
}
