package com.brinorix.android.camera.util;

/**
 * Picks, from a camera's supported sizes ("640x480,1280x720,..." as Camera.Parameters lists them),
 * the one nearest the wanted size: the same size if supported, else the one whose width and height
 * differ least from it (the smallest when no size is wanted, 0x0).
 */
public final class FindBestMatchPreviewSize {
    private FindBestMatchPreviewSize() {
    }

    /**
     * Never null: 0x0 when nothing is listed.
     */
    public static CameraSize getSuitableSize(String supportedSizes, int width, int height) {
        CameraSize best = new CameraSize(0, 0);
        if (supportedSizes == null) {
            return best;
        }
        long bestDistance = Long.MAX_VALUE;
        for (String size : supportedSizes.split(",")) {
            String[] sides = size.trim().split("x");
            if (sides.length != 2) {
                continue;
            }
            try {
                int w = Integer.parseInt(sides[0].trim());
                int h = Integer.parseInt(sides[1].trim());
                long distance = Math.abs(w - width) + Math.abs(h - height);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new CameraSize(w, h);
                }
            } catch (NumberFormatException ignore) {
            }
        }
        return best;
    }
}
