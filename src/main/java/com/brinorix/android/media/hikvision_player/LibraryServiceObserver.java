/*
 * Ties the Hikvision player to service lifecycles. Every created service runs player init, and
 * every destroyed service runs destroy with no counting, so one service ending is enough to tear
 * down all players and the SDK.
 */
package com.brinorix.android.media.hikvision_player;

import android.app.Service;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {
	@Override
	public ServiceObserver get () {
		return this;
	}

	@Override
	public void afterCreate ( Service service ) {
		super.afterCreate(service);
		HikvisionPlayer.getInstance().init(service);
	}

	@Override
	public void beforeDestroy ( Service service ) {
		super.beforeDestroy(service);
		HikvisionPlayer.getInstance().destroy(service);
	}
}
