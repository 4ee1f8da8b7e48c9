/*
 * Maps a desired frame rate onto a list of [min, max] ranges walked in order. A rate inside a
 * range comes back unchanged; otherwise the closer bound of the neighbouring ranges wins.
 */
package com.brinorix.android.camera.util;

import java.util.List;

/**
 * FPS 경계값 체크 유틸
 */
public class FindBestMatchFpsUtil {

    public static int findBestMatch(int desiredFps, List<int[]> lstFps){
    	for (int i = 0; i < lstFps.size(); i++) {
    		int[] range = lstFps.get(i);
    		int[] before = i > 0 ? lstFps.get(i-1) : null;
    		int[] after = i < lstFps.size() - 1 ? lstFps.get(i + 1) : null;
    		if (desiredFps >= range[0] && desiredFps <= range[1]) {
    			return desiredFps;
    		} else if (desiredFps < range[0]) {
    			if (before == null) {
    				return range[0];
    			} else {
    				// Desired 20 with [15,15],[24,30]: 5 > 4, so 24 is returned; a tie returns
    				// before[1].
    				if (Math.abs(before[1] - desiredFps) > Math.abs(desiredFps - range[0])) {
    					return range[0];
    				} else {
    					return before[1];
    				}
    			}
    		} else /* (desiredFps > range[1]) */ {
    			if (after == null) {
    				return range[1];
    			} else {
    				// Will be compared in next iteration
    				continue;
    			}
    		}
    	}
    	
    	// Reached only when the list is empty.
    	return desiredFps;
    }
}
