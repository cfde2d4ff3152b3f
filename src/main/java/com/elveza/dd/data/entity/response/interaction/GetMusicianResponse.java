/*
 * Response listing Musician entries, read through the singular-named field data.user, with status
 * in the inherited fields.
 */
package com.elveza.dd.data.entity.response.interaction;

import com.elveza.dd.data.entity.Musician;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetMusicianResponse extends BaseResponse{
    public Data data;

    public class Data {
        public List<Musician> user;
    }
}
