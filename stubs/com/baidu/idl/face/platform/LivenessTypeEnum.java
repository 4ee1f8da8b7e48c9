package com.baidu.idl.face.platform;

/**
 * Stand-in for the liveness actions of Baidu's face platform SDK (not served here).
 */
public enum LivenessTypeEnum {
    Eye,
    Mouth,
    HeadUp,
    HeadDown,
    HeadLeft,
    HeadRight,
}
