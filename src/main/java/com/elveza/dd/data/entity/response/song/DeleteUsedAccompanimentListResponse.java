/*
 * Reply to deleting used accompaniments; its data type declares no fields.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.response.BaseResponse;

public class DeleteUsedAccompanimentListResponse extends BaseResponse{
    public Data data;
    public class Data{

    }
}
