/*
 * Holds just an id and a title, both strings.
 */
package com.veltetia.mushop.model.response;

public class ClassLevelResponseModel {
    public String id;
    public String title;
}
