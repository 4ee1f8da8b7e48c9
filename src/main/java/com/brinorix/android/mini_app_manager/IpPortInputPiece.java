/*
 * This screen piece lets the user enter the IP address and port of a server to start a remote mini
 * app from. When created, it fills both fields from saved values or defaults and wires the
 * connect, back and Wi-Fi settings buttons. When shown, it asks for fine location permission so it
 * can display the current Wi-Fi name and device IP. Connect saves the inputs and builds an http
 * URL. It then asks MiniAppManager to start the remote mini app, shows a loading dialog until the
 * callback arrives, and either closes the piece on success or shows an alert on failure.
 */
package com.brinorix.android.mini_app_manager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.brinorix.android.alert_dialog.AlertDialog;
import com.brinorix.android.alert_dialog.AlertDialogCallback;
import com.brinorix.android.block.gui.ViewPiece;
import com.brinorix.android.density_util.DensityUtil;
import com.brinorix.android.loading_dialog.LoadingDialog;
import com.brinorix.android.mini_app.StartMiniAppCallback;
import com.brinorix.android.mini_app_manager.databinding.MiniAppManagerIpPortPieceBinding;
import com.brinorix.android.permission.base.PermissionCallback;
import com.brinorix.android.permission.base.PermissionResult;
import com.brinorix.android.permission.singleton.Permissions;
import com.brinorix.android.save.AppSave;
import com.brinorix.android.toast.Toast;

class IpPortInputPiece extends ViewPiece<MiniAppManagerIpPortPieceBinding> {

    /**
     * These are the fallbacks when nothing is saved; the ip default is only a prefix for the user
     * to complete.
     */
    private String ip = "192.168.";
    private String port = "5173";

    @Override
    public void onCreateView(ViewGroup container, Context context) {
        super.onCreateView(container, context);
        ip = AppSave.getInstance().getString("ip");
        // A saved empty string counts as missing, the same as null.
        if (ip == null || ip.length() == 0) {
            ip = "192.168.";
        }
        port = AppSave.getInstance().getString("port");
        if (port == null || port.length() == 0) {
            port = "5173";
        }
        binding.inputIp.setText(ip);
        binding.inputPort.setText(port);
        binding.connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect();
            }
        });
        binding.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove();
            }
        });
        binding.setNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNetworkSetting();
            }
        });
    }


    private void goToNetworkSetting() {
        // Opens the system Wi-Fi settings so the user can join the network the server is on.
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void onShown() {
        super.onShown();
        DensityUtil.getInstance().update();
        // Reading Wi-Fi details needs location permission on recent Android versions. If it is
        // refused, only a toast is shown and the network fields are left unfilled.
        Permissions.getInstance().requestPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {
            @Override
            public void onPermissionResult(PermissionResult permissionResult) {
                if (permissionResult.allGranted()) {
                    getWifiName();
                } else {
                    Toast.getInstance().show("无法获取Wi-Fi权限", getBox());
                }
            }
        });
    }


    private void getWifiName() {
        // The service is looked up through the application context, not the piece's own context.
        WifiManager wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // 获取SSID
        if (wifiInfo != null) {
            // Android returns the SSID wrapped in double quotes when it is a valid UTF-8 name, and
            // it is shown as returned.
            String ssid = wifiInfo.getSSID();
            binding.currentNetwork.setText(ssid);
            binding.currentIp.setText(int2ip(wifiInfo.getIpAddress()));
        }
    }

    private static String int2ip(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    private void connect() {
        // The current text of the fields is used, not the ip and port fields set in onCreateView.
        String port = binding.inputPort.getText().toString();
        String ip = binding.inputIp.getText().toString();
        if (ip.length() > 0 && port.length() > 0) {
            final LoadingDialog dialog = LoadingDialog.show("获取App信息", -1L, getBox());
            // Both values are saved before the result is known, so the fields are prefilled next
            // time even if connecting fails.
            AppSave.getInstance().set("ip", ip);
            AppSave.getInstance().set("port", port);
            String url = "http://" + ip + ":" + port + "/";
            MiniAppManager.getInstance().startRemote(url, true, new StartMiniAppCallback() {
                @Override
                public void onFinish(boolean success, String message) {
                    // The loading dialog is stopped on both success and failure.
                    dialog.stop();
                    if (!success) {
                        AlertDialog.show("连接失败", new AlertDialogCallback() {
                            @Override
                            public void onConfirmed() {

                            }
                        }, getBox());
                    } else {
                        remove();
                    }
                }
            });
        } else {
            // Shown when either field is empty; nothing is saved and no connection is tried.
            AlertDialog.show("请输入ip和端口", new AlertDialogCallback() {
                @Override
                public void onConfirmed() {

                }
            }, getBox());
        }
    }


    @Override
    protected Class<MiniAppManagerIpPortPieceBinding> getBindingClass() {
        return MiniAppManagerIpPortPieceBinding.class;
    }

    @Override
    public boolean back() {
        return true;
    }
}
