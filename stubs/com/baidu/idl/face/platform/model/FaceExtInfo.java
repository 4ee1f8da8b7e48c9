package com.baidu.idl.face.platform.model;

/**
 * Stand-in for Baidu's face platform SDK (not served here): the found face's details, which the
 * app only hands on.
 */
public class FaceExtInfo {
}
