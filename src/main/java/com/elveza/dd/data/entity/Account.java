/*
 * Plain holder for an account's type, name and avatar.
 */
package com.elveza.dd.data.entity;

public class Account {
    public String accountType;
    public String accountName;
    public String avatar;
}
