/*
 * Reply to an upload permission request; data lists UploadFileInfo entries under the file key.
 */
package com.elveza.dd.data.entity.response.song;

import com.elveza.dd.data.entity.UploadFileInfo;
import com.elveza.dd.data.entity.response.BaseResponse;

import java.util.List;

public class RequestOssUploadPermissionResponse extends BaseResponse {
    public Data data;
    public class Data {
        public List<UploadFileInfo> file;
    }
}
