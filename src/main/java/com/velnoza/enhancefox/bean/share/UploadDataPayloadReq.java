/*
 * Groups a user id, a list of album parameters and a boolean empty-file flag.
 */
package com.velnoza.enhancefox.bean.share;

import java.util.List;

public class UploadDataPayloadReq {
    public String userId;
    public List<AlbumParamDto> albumParams;
    // 是否空文件
    public boolean emptyFile;
}
