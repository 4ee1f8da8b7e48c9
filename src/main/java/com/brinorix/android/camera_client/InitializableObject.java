/*
 * Runs doInitialWork once per init/destroy cycle: init does nothing when already initialized, and
 * destroy does nothing unless initialized, so repeated calls are no-ops.
 */
package com.brinorix.android.camera_client;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class InitializableObject {
	
	private final AtomicBoolean alreadyInitialized = new AtomicBoolean(false);
	
	public void init(Context context){
		synchronized(this){
			if(alreadyInitialized.get()){
				return;
			}
			// Set before the work runs, so a second init arriving during doInitialWork returns at
			// once.
			alreadyInitialized.set(true);
		}
		
		doInitialWork(context);
	}
	
	public void destroy(Context context){
		synchronized(this){
			if(!alreadyInitialized.get()){
				return;
			}
			alreadyInitialized.set(false);
		}
		
		doDestroyWork(context);
	}
	
	protected abstract void doInitialWork(Context context);
	protected abstract void doDestroyWork(Context context);
}
