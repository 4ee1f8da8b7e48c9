/*
 * Sets up the block library for a service. It registers with LibraryViewer, initialises Boxes and
 * AssetUtil with the service and installs the same two-channel toast root-view provider as the
 * activity observer. Of the later lifecycle events, only destruction is forwarded to Boxes.
 */
package com.brinorix.android.block;

import android.app.Service;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinorix.android.application.observer.ServiceObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiTable;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.block.util.AssetUtil;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.toast.Toast;
import com.brinorix.android.toast.ToastRootViewProvider;

public class LibraryServiceObserver extends ServiceObserver implements IAutoArrow<ServiceObserver> {

	@Override
	public void afterCreate(Service service) {
		super.afterCreate(service);
		LibraryViewer.getInstance().add("Block", "1.0.117");
		Boxes.getInstance().init(service);
		AssetUtil.getInstance().init(service);
		// Main toasts go to the current box's top FrameLayout and second toasts to the box at
		// index 1, when one exists; in every other case the provider returns null.
		Toast.getInstance().setRootViewProvider(new ToastRootViewProvider() {
			@Override
			public FrameLayout getRootView() {
				Box box = Boxes.getInstance().getBox();
				if (box != null) {
					Table table = box.getTable();
					if (table instanceof GuiTable) {
						ViewGroup v = ((GuiTable)table).getTopView();
						if (v instanceof FrameLayout) {
							return (FrameLayout) v;
						}
					}
				}
				return null;
			}

			@Override
			public FrameLayout getSecondRootView() {
				if (Boxes.getInstance().getSize() > 1){
					Box box = Boxes.getInstance().getBox(1);
					if (box != null) {
						Table table = box.getTable();
						if (table instanceof GuiTable) {
							ViewGroup v = ((GuiTable)table).getTopView();
							if (v instanceof FrameLayout) {
								return (FrameLayout) v;
							}
						}
					}
				}
				return null;
			}
		});
	}

	@Override
	public void beforeDestroy(Service service) {
		super.beforeDestroy(service);
		// Hands the service's destruction on to Boxes.
		Boxes.getInstance().onDestroy();
	}

	@Override
	public ServiceObserver get() {
		return this;
	}
}
