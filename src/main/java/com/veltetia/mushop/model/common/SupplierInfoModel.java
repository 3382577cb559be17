/*
 * Supplier record made only of public string fields; rates, dates and sort order are all text, so
 * numeric or date use needs parsing first, and any field left unset is null.
 */
package com.veltetia.mushop.model.common;

public class SupplierInfoModel {
    public String update_time;
    public String id;
    public String tax_code;
    public String settlement_cycle;
    public String corporate_name;
    public String supplier_type;
    public String rebate;
    public String title;
    public String code;
    public String bank_account;
    public String jiesuan_date;
    public String jiesuan_type;
    public String remarks;
    public String sort;
    public String tax_rate;
    public String create_time;
    public String corporate_address;

}
