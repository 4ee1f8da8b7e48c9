/*
 * Keeps one listener on the USB attach and detach broadcasts, subscribed through BroadcastManager.
 * It turns them into Cameras.onAttach and onDetach calls when the device's product name contains
 * "webcam" or "camera" in any letter case. The registered flag makes repeated register or
 * unregister calls no-ops, and an unregister before any register does nothing.
 */
package com.brinorix.android.camera.util;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.brinorix.android.broadcast_manager.Broadcast;
import com.brinorix.android.broadcast_manager.BroadcastListener;
import com.brinorix.android.broadcast_manager.BroadcastManager;
import com.brinorix.android.camera.Cameras;
import com.brinorix.android.camera.Log;

public class CameraUsbReceiver {
	private static CameraUsbReceiver instance;
	private volatile boolean registered = false;
	/**
	 * Handle returned by BroadcastManager.register; unregister needs it to cancel the
	 * subscription.
	 */
	private Broadcast broadcast;
	
	public static CameraUsbReceiver getInstance(){
		if(instance == null)
			instance = new CameraUsbReceiver();
		return instance;
		
	}
	
	private CameraUsbReceiver(){
		
	}
	
	public void register(Context context){
		if(!registered){
			broadcast = BroadcastManager.getInstance()
			.register(new String[]{
					UsbManager.ACTION_USB_DEVICE_ATTACHED, 
					UsbManager.ACTION_USB_DEVICE_DETACHED},
					usbReceiver);
			registered = true;
		}
	}
	
	public void unregister(Context context){
		if(registered){
			broadcast.unregister();
			registered = false;
		}
	}
	
	private final BroadcastListener usbReceiver =  new BroadcastListener() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
			Log.w(action+" "+usbDevice);
			
			// Intents without an action or a UsbDevice extra are logged above but otherwise
			// dropped.
			if(action == null || usbDevice == null)
				return;
			
			String productName = usbDevice.getProductName();
			if(productName == null)
				return;
			// Lower-casing lets names such as "WebCam" or "USB Camera" match the substring checks
			// below; devices with no product name were already skipped.
			productName = productName.toLowerCase();

			// Only react to devices that look like cameras
			if(productName.contains("webcam") || productName.contains("camera")){
				if (UsbManager.ACTION_USB_DEVICE_ATTACHED.contentEquals(action)) {
					Cameras.getInstance().onAttach();
				}else if (UsbManager.ACTION_USB_DEVICE_DETACHED.contentEquals(action)) {
					Cameras.getInstance().onDetach();
				}
			}
		}
	};
}
