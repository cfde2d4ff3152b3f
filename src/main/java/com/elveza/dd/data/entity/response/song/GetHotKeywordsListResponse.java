/*
 * Reply listing Keyword entries under the keyword key of its data object.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.Keyword;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetHotKeywordsListResponse extends BaseResponse{
    public Data data;
    public class Data {
        public List<Keyword> keyword;
    }
}
