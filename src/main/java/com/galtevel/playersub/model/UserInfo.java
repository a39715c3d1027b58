/*
 * Holds one activation code string in activeCode.
 */
package com.galtevel.playersub.model;

public class UserInfo {
    public String activeCode;
}
