package com.baidu.idl.face.platform.model;

/**
 * Stand-in for Baidu's face platform SDK (not served here): one face image, as Base64.
 */
public class ImageInfo {
    private String base64;

    public String getBase64() {
        return base64;
    }
}
