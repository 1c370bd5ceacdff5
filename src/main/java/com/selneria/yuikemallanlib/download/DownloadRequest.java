/*
 * One download job: id and url as input, then data, status and an optional listener filled in as
 * it is processed.
 */
package com.selneria.yuikemallanlib.download;

public class DownloadRequest {
    public  ResultListener listener    = null;
    public  byte[]         data        = null;
    public  ResultCode     status;
    public  long           id;
    public  String         url;

    public DownloadRequest(long id, String url) {
        this.id  = id;
        this.url = url;
    }

    public boolean isSuccess()
    {
        boolean ret = false;
        // The success test needs both CODE_OK and a non-null body. The length check always passes,
        // so an empty array also counts as success.
        ret = (status == ResultCode.CODE_OK);
        ret = ret && (data != null);
        ret = ret && (data.length >= 0);
        return ret;
    }
}
