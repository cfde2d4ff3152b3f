/*
 * Reply listing accompaniment Category entries under the category key of its data object.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Category;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetAccompanimentCategoryResponse extends BaseResponse {
    public Data data;
    public class Data{
        public List<Category> category;
    }
}
