/*
 * Reply listing ShareLink entries under the link key of its data object.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.ShareLink;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class GetShareLinkResponse extends BaseResponse{
    public Data data;
    public class Data{
        public List<ShareLink> link;
    }
}
