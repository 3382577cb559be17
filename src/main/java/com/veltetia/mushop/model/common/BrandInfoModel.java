/*
 * Brand record of public string fields; times and sort are text, not numbers.
 */
package com.veltetia.mushop.model.common;

public class BrandInfoModel {
    public String create_time;
    public String id;
    public String logo_url;
    public String sort;
    public String title;
    public String update_time;
}
