/*
 * Token pair carried by every request model; subclasses must pass both through super, as there is
 * no no-argument constructor.
 */
package com.veltetia.mushop.base;

public class BaseRequest {
    public String api_token;
    public String access_token;

    public BaseRequest(String api_token, String access_token){
        this.api_token = api_token;
        this.access_token = access_token;
    }
}
