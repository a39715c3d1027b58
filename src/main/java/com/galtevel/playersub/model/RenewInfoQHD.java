/*
 * Public-field data holder grouping two ad strings, a seller string and a nested RenewQHD.
 */
package com.galtevel.playersub.model;

public class RenewInfoQHD {
    public String ad_img;

    public String load_ad;

    public RenewQHD renew;

    public String seller;
}
