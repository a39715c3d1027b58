/*
 * Public-field data holder for renewal image, message, URL and seller strings.
 */
package com.galtevel.playersub.model;

public class RenewQHD {
    public String renew_img;
    public String renew_msg;
    public String renew_url;
    public String seller;
}
