/*
 * Unlike the other responses here, data is a Page itself, with no nested Data wrapper.
 */
package com.elveza.dd.data.entity.response.homepage;

import com.elveza.dd.data.entity.Page;
import com.elveza.dd.data.entity.response.BaseResponse;

public class PageDataResponse extends BaseResponse{
    public Page data;
}
