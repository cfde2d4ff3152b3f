/*
 * Homepage response that wraps the list of Banner entries in a nested Data object, read as
 * data.banners.
 */
package com.elveza.dd.data.entity.response.homepage;

import com.elveza.dd.data.entity.Banner;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetBannerResponse extends BaseResponse {
    public Data data;

    public class Data {
        public List<Banner> banners;
    }
}
