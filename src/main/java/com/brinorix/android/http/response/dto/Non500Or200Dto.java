/*
 * Read-only holder for an error message and error code, both kept as strings, unlike the int code
 * of FiveHundredDto.
 */
package com.brinorix.android.http.response.dto;

public class Non500Or200Dto {//只定义关心的字段
    private String errMsg;
    private String errCode;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
