/*
 * One page of bill entries: page counters and a total sit beside the data list.
 */
package com.veltetia.mushop.model.response;

import java.util.List;

public class BillResponseModel {
    public int current_page;
    public int last_page;
    public int per_page;
    public int total;
    public List<BillModel> data;

    public class BillModel {
        public String id;
        public String uid;
        public String journal_id;
        public String ine;
        public String create_time;
        public String update_time;
        public String log_remark;
        public String use_rule;
        public String price;
        public String ine_nick;
        public String nick_name;
        /**
         * Nested payment record for this entry, using the same BillInfoModel shape as a standalone
         * payment reply.
         */
        public BillInfoModel balance_journal;
    }
}
