/*
 * Pairs a single RecommendModel in data3 with a type string.
 */
package com.veltetia.mushop.model.response;

public class RecommendResponseModel {
    public RecommendModel data3;
    public String type;
}
