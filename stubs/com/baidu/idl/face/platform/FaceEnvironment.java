package com.baidu.idl.face.platform;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for Baidu's face platform SDK (not served here): the app's prompt sound and tip text
 * for each status.
 */
public class FaceEnvironment {
    private static final Map<FaceStatusNewEnum, Integer> SOUNDS = new EnumMap<>(FaceStatusNewEnum.class);
    private static final Map<FaceStatusNewEnum, Integer> TIPS = new EnumMap<>(FaceStatusNewEnum.class);

    public static void setSoundId(FaceStatusNewEnum status, int soundId) {
        SOUNDS.put(status, soundId);
    }

    public static void setTipsId(FaceStatusNewEnum status, int tipsId) {
        TIPS.put(status, tipsId);
    }

    /**
     * @return the tip's string resource id, or 0 when none was set
     */
    static int getTipsId(FaceStatusNewEnum status) {
        Integer id = TIPS.get(status);
        return id == null ? 0 : id;
    }
}
