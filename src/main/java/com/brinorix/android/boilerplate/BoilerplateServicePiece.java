/*
 * Service-side piece that answers client calls. A showServicePiece action posts work to the UI
 * thread that places a start piece in the first box and/or a second piece in the second box, then
 * tells the calling client to close. The launch mode comes from manifest meta-data on the first
 * create; it decides whether one start piece moves between boxes or each box gets its own piece.
 * onDestroy sets the volatile destroyed flag and the posted task checks it, so a task queued
 * before destruction does nothing.
 */
package com.brinorix.android.boilerplate;

import android.app.Service;
import android.text.TextUtils;

import com.brinorix.android.application.Applications;
import com.brinorix.android.auto_inject.IAutoArrow;
import com.brinorix.android.block.Box;
import com.brinorix.android.block.gui.GuiPiece;
import com.brinorix.android.block.gui.singleton.Boxes;
import com.brinorix.android.executor.singleton.Executors;
import com.brinorix.android.presentation_util.PresentationApp;
import com.brinorix.android.service.Callback;
import com.brinorix.android.service.ClientProxy;
import com.brinorix.android.service.ServicePiece;

public class BoilerplateServicePiece extends ServicePiece implements IAutoArrow<ServicePiece> {

    private static final String META_KEY_LAUNCH_MODE = "com.brinorix.android.boilerplate.launch_mode";
    /**
     * Loaded on first need and cached; openInFirst uses it, and so does openInSecond in
     * SingleInstance mode, so a single instance can move between boxes.
     */
    private GuiPiece startPiece;
    /**
     * Piece for the second box, loaded on first need and used only outside SingleInstance mode.
     */
    private GuiPiece secondPiece;
    private LaunchMode launchMode;
    /**
     * Callback id from the latest onCalled; closeActivityProcess sends close to this client, so a
     * newer call replaces the target.
     */
    private String clientId;
    private static final String SHOW_SERVICE_PIECE = "SHOW_SERVICE_PIECE";
    private volatile boolean destroyed;

    /**
     * Hook service creating
     *
     * @param service
     */
    @Override
    public void onCreate(Service service) {
        super.onCreate(service);
        destroyed = false;
        // Read only once; a value already set stays in place if the service is created again.
        if (launchMode == null) {
            launchMode = LaunchMode.fromXml(MetaDataUtil.get(service.getApplicationContext(), META_KEY_LAUNCH_MODE));
        }
    }

    @Override
    public void onCalled(String name, String callbackId, String action, String data, Callback callback) {
        this.clientId = callbackId;
        try {
            if (!TextUtils.isEmpty(action)) {
                if ("showServicePiece".equals(action)) {
                    // Everything inside runs on the UI thread; actions other than showServicePiece
                    // are ignored.
                    Executors.getInstance().ui(() -> {
                        if (destroyed) {
                            return;
                        }
                        // With no boxes or no application nothing opens, but the client is still
                        // told to close. data "first" or "second" uses the configured mode for
                        // that one box; any other value, including null, opens both boxes in
                        // Normal mode.
                        if (Boxes.getInstance().getSize() > 0 && Applications.getInstance().getApplication() != null) {
                            if ("first".equals(data)) {
                                openInFirst(launchMode);
                            } else if ("second".equals(data)) {
                                openInSecond(launchMode);
                            } else {
                                openInFirst(LaunchMode.Normal);
                                openInSecond(LaunchMode.Normal);
                            }

                        }
                        closeActivityProcess();
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openInFirst(LaunchMode launchMode) {
        if (startPiece == null) {
            // The piece is assigned only when StartUseCaseLoader.load returns false; when it
            // returns true, startPiece stays null and this method adds nothing.
            if (!StartUseCaseLoader.load(Applications.getInstance().getApplication().getApplicationContext())) {
                startPiece = PieceLoader.loadByMetaData(Applications.getInstance().getApplication().getApplicationContext());
            }
        }
        if (startPiece != null) {
            // In SingleInstance mode, a piece that sits in another box is taken out by clearing
            // that whole box before the piece is placed in box 0.
            if (launchMode == LaunchMode.SingleInstance) {
                Box box = startPiece.getBox();
                if (box != null) {
                    if (box != Boxes.getInstance().getBox(0)) {
                        box.removeAllPieces();
                    }
                }
            }
            // An empty box 0 receives the piece with back navigation turned off; an occupied box 0
            // only has its presentation shown again.
            if (Boxes.getInstance().getBox(0).getPieces().size() == 0) {
                startPiece.setBack(false);
                Boxes.getInstance().getBox(0).add(startPiece);
            } else {
                PresentationApp.getInstance().showMainDisplayPresentation();
            }
            closeActivityProcess();
        }

    }

    private void openInSecond(LaunchMode launchMode) {
        // Needs at least two boxes; with only one, this method does nothing.
        if (Boxes.getInstance().getSize() > 1) {
            if (launchMode == LaunchMode.SingleInstance) {
                if (startPiece == null) {
                    if (!StartUseCaseLoader.load(Applications.getInstance().getApplication().getApplicationContext())) {
                        startPiece = PieceLoader.loadByMetaData(Applications.getInstance().getApplication().getApplicationContext());
                    }
                }
                if (startPiece != null) {
                    // Example: in SingleInstance mode with the start piece already in box 0, box 0
                    // is cleared, and the piece is then added to box 1 if box 1 is empty.
                    Box box = startPiece.getBox();
                    if (box != null) {
                        if (box != Boxes.getInstance().getBox(1)) {
                            box.removeAllPieces();
                        }
                    }
                    if (Boxes.getInstance().getBox(1).getPieces().size() == 0) {
                        startPiece.setBack(false);
                        Boxes.getInstance().getBox(1).add(startPiece);
                    } else {
                        PresentationApp.getInstance().showSecondDisplayPresentation();
                    }
                }
            } else {
                if (secondPiece == null) {
                    if (!StartUseCaseLoader.loadSecond(Applications.getInstance().getApplication().getApplicationContext())) {
                        secondPiece = PieceLoader.loadSecondByMetaData(Applications.getInstance().getApplication().getApplicationContext());
                    }
                }
                if (secondPiece != null) {
                    if (Boxes.getInstance().getBox(1).getPieces().size() == 0) {
                        secondPiece.setBack(false);
                        Boxes.getInstance().getBox(1).add(secondPiece);
                    } else {
                        PresentationApp.getInstance().showSecondDisplayPresentation();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy(Service service) {
        // Set before the messages are removed so a UI task that is already queued returns early.
        destroyed = true;
        try {
            Executors.getInstance().removeMessage(SHOW_SERVICE_PIECE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy(service);
    }

    @Override
    public boolean onCalledBool(String name, String callbackId, String action, String data) {
        boolean result = false;
        if (!TextUtils.isEmpty(action)) {
            // isBinderAlive always answers true, so a client can probe the connection; unknown or
            // empty actions give false.
            if (action.contentEquals("isBinderAlive")) {
                result = true;
            } else if (action.contentEquals("isEnableServiceWindow")) {
                result = PresentationApp.getInstance().isEnableServiceWindow();
            }
        }

        return result;
    }

    /**
     * 关闭Activity进程
     */
    public void closeActivityProcess() {
        // Does nothing until onCalled has supplied a client id; a failing call is only logged.
        if (!TextUtils.isEmpty(clientId)) {
            try {
                ClientProxy client = getClient(clientId);
                if (client != null) {
                    client.call("close", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns this instance as the ServicePiece for IAutoArrow.
     */
    @Override
    public ServicePiece get() {
        return this;
    }
}
