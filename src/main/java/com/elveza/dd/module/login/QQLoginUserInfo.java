/*
 * Holds profile strings that default to empty; getFigureUrl returns figureUrlBig when it is
 * non-empty, otherwise figureUrl.
 */
package com.elveza.dd.module.login;

import com.elveza.commondev.utils.TextUtils;

public class QQLoginUserInfo {
    public String userName = "";
    public String gender = "";
    public String figureUrl = "";
    public String figureUrlBig = "";

    public String getFigureUrl(){
        return !TextUtils.isEmpty(figureUrlBig) ? figureUrlBig : figureUrl;
    }

}
