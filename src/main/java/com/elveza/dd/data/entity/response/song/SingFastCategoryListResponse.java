/*
 * Reply listing SingFastCategory entries under the category key of its data object.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.SingFastCategory;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class SingFastCategoryListResponse extends BaseResponse {
    public Data data;
    public class Data {
        public List<SingFastCategory> category;
    }
}
