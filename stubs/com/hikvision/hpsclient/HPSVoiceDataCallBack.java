/*
 * Stand-in for part of the camera maker's player SDK (HatomPlayer), which no registry serves: a callback that
 * HPSClient's native stream methods take; nothing in the project implements it.
 */
package com.hikvision.hpsclient;

public interface HPSVoiceDataCallBack {
}
