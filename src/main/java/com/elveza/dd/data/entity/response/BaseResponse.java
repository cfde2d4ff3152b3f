/*
 * Common base for the response types here, holding an error code and a message that start at 0 and
 * "". A response counts as successful only when errorCode equals 0.
 */
package com.elveza.dd.data.entity.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1600363065945911560L;

    private static final long NO_ERROR_CODE = 0;

    public long errorCode = NO_ERROR_CODE;
    public String message = "";

    public boolean isTransactionSuccess(){
        return errorCode == NO_ERROR_CODE;
    }
}
