/*
 * Stand-in for part of the camera maker's player SDK (HatomPlayer), which no registry serves: a value type that
 * HPSClient's native methods take; nothing here reads its fields.
 */
package com.hikvision.hpsclient;

public class WaterConfig {
}
