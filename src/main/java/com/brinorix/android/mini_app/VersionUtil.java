/*
 * Compares dotted numeric version strings segment by segment and returns 1, -1 or 0. For example,
 * "1.10" against "1.9" differs at the second segment by 10-9=1, so the result is 1. "1.2" against
 * "1.2.0" matches on the shared prefix, and the extra 0 does not count, so the result is 0.
 */
package com.brinorix.android.mini_app;

class VersionUtil {
    public static int compare(String versionA, String versionB) {
        if (versionA.equals(versionB)) {
            return 0;
        }
        int cv = 0;
        String[] versionsA = versionA.split("\\.");
        String[] versionsB = versionB.split("\\.");
        int minLength = Math.min(versionsA.length, versionsB.length);
        int position = 0;
        while (position < minLength) {
            // Each segment must parse as an int; otherwise Integer.parseInt throws
            // NumberFormatException out of compare.
            cv = Integer.parseInt(versionsA[position]) - Integer.parseInt(versionsB[position]);
            if (cv != 0) {
                break;
            } else {
                position++;
            }
        }
        if (cv == 0) {
            // Trailing segments of the longer version count only if one of them is above zero.
            for (int i = position; i < versionsA.length; i++) {
                if (Integer.parseInt(versionsA[i]) > 0) {
                    return 1;
                }
            }
            for (int i = position; i < versionsB.length; i++) {
                if (Integer.parseInt(versionsB[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return cv > 0 ? 1 : -1;
        }
    }
}
