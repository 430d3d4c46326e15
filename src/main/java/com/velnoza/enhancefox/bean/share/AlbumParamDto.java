/*
 * Plain holder for one album: name, directory, remark and the upload parameters of its pictures.
 */
package com.velnoza.enhancefox.bean.share;

import java.util.List;

public class AlbumParamDto {
    public String albumName;

    public String albumDirName;

    public String albumRemark;

    public List<UploadPicParam> picParams;
}
