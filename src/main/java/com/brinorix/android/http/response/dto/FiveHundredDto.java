/*
 * Read-only holder for a message and an integer code; nothing here assigns either field.
 */
package com.brinorix.android.http.response.dto;

public class FiveHundredDto {//只定义关心的字段
    private String message;
    private int code;

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
