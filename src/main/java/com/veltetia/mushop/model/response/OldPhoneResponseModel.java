/*
 * Holds a single mobileToken string.
 */
package com.veltetia.mushop.model.response;

public class OldPhoneResponseModel {
    public String mobileToken;
}
