/*
 * Hooks the block library into an activity's lifecycle. After creation it registers with
 * LibraryViewer, initialises Boxes and AssetUtil with the activity and gives Toast a root-view
 * provider. It then forwards resume, pause, destroy, back presses and key events to Boxes.
 */
package com.brinorix.android.block;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinorix.android.application.observer.ActivityObserver;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.gui.GuiTable;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.block.util.AssetUtil;
import com.brinorix.android.library_viewer.LibraryViewer;
import com.brinorix.android.toast.Toast;
import com.brinorix.android.toast.ToastRootViewProvider;

public class LibraryActivityObserver extends ActivityObserver implements IAutoArrow<ActivityObserver> {

	@Override
	public void afterCreate(Activity activity) {
		super.afterCreate(activity);
		LibraryViewer.getInstance().add("Block", "1.0.117");
		Boxes.getInstance().init(activity);
		AssetUtil.getInstance().init(activity);
		// The provider looks views up on each call, so toasts follow whichever boxes and tables
		// exist then. The main channel uses Boxes.getBox(), the second uses the box at index 1,
		// and each returns null unless the table is a GuiTable whose top view is a FrameLayout.
		Toast.getInstance().setRootViewProvider(new ToastRootViewProvider() {
			@Override
			public FrameLayout getRootView() {
				Box box = Boxes.getInstance().getBox();
				if (box != null) {
					Table table = box.getTable();
					if (table instanceof GuiTable) {
						ViewGroup v = ((GuiTable) table).getTopView();
						if (v instanceof FrameLayout) {
							return (FrameLayout) v;
						}
					}
				}
				return null;
			}

			@Override
			public FrameLayout getSecondRootView() {
				// The size check means getBox(1) is only asked for when a second box exists.
				if (Boxes.getInstance().getSize() > 1) {
					Box box = Boxes.getInstance().getBox(1);
					if (box != null) {
						Table table = box.getTable();
						if (table instanceof GuiTable) {
							ViewGroup v = ((GuiTable) table).getTopView();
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
	public void afterResume(Activity activity) {
		super.afterResume(activity);
		Boxes.getInstance().onResume();
	}

	@Override
	public void beforePause(Activity activity) {
		super.beforePause(activity);
		Boxes.getInstance().onPause();
	}

	@Override
	public void beforeDestroy(Activity activity) {
		super.beforeDestroy(activity);
		Boxes.getInstance().onDestroy();
	}

	@Override
	public boolean onBackPressed(Activity activity) {
		// Passes the back press straight through; the boolean is whatever Boxes reports.
		return Boxes.getInstance().onBackPressed();
	}

	@Override
	public boolean beforeDispatchKeyEvent(Activity activity, KeyEvent event) {
		return Boxes.getInstance().dispatchKeyEvent(event);
	}

	@Override
	public ActivityObserver get() {
		return this;
	}
}
