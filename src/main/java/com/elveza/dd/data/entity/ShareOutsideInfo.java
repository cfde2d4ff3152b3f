/*
 * Holds an outside link's url and a type whose presence marks a jump.
 */
package com.elveza.dd.data.entity;

public class ShareOutsideInfo {

    public String url;

    public String type;// 不为空表示该用户即将跳转外链

}
