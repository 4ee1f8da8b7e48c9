/*
 * Stand-in for part of the camera maker's player SDK (HatomPlayer), which no registry serves: the
 * player's settings.
 */
package com.hikvision.hatomplayer;

public class PlayConfig {
    public boolean hardDecode;
    public boolean privateData;
}
