/*
 * Third-party login result with exactly the same fields and Data shape as LoginResponse, which it
 * extends.
 */
package com.elveza.dd.data.entity.response.login;

public class ThirdPartyLoginResponse extends LoginResponse{
}
