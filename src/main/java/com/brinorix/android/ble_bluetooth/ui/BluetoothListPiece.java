/*
 * Screen piece that scans for BLE devices and lets the user pick one. Creating the view sets up
 * the list and adapter and starts a scan, then wires the controls: back closes without a result,
 * refresh starts a new scan, and tapping a row stores its view model and closes with Result.OK.
 * After that, getBluetoothViewModel returns the choice. Each scan callback posts its view and
 * adapter work through the UI executor. The refresh button stays disabled, and the loading overlay
 * stays shown, from scan start until finish or failure.
 */
package com.brinorix.android.ble_bluetooth.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brinorix.android.ble_bluetooth.BleBluetoothDevice;
import com.brinorix.android.ble_bluetooth.BleBluetoothManager;
import com.brinorix.android.ble_bluetooth.BluetoothFilter;
import com.brinorix.android.ble_bluetooth.callback.ScanCallback;
import com.brinorix.android.ble_bluetooth.databinding.BleBluetoothListPieceBinding;
import com.brinorix.android.block.Result;
import com.brinorix.android.block.gui.ViewPiece;
import com.brinorix.android.executor.singleton.Executors;

import java.util.ArrayList;
import java.util.List;

public class BluetoothListPiece extends ViewPiece<BleBluetoothListPieceBinding> {
    private static final String TAG = "BluetoothListPiece";
    private final BluetoothFilter filter;
    /**
     * Stays null unless a row is tapped, so it is still null after closing with the back button.
     */
    private BluetoothViewModel bluetoothViewModel;
    private BluetoothAdapter bluetoothAdapter;

    public BluetoothListPiece(BluetoothFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onCreateView(@Nullable ViewGroup parent, Context context) {
        super.onCreateView(parent, context);
        initData();
        initListener();
    }

    private void initData() {
        binding.rvBleBluetoothListPiece.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvBleBluetoothListPiece.setHasFixedSize(true);
        bluetoothAdapter = new BluetoothAdapter();
        binding.rvBleBluetoothListPiece.setAdapter(bluetoothAdapter);
        // The adapter is created just above, so it already exists when scan results are posted to
        // it.
        startScan();
    }

    private void initListener() {
        binding.backButton.setOnClickListener(v -> {
            remove();
        });
        binding.refreshButton.setOnClickListener(v -> startScan());
        bluetoothAdapter.setOnItemClickListener((position, bluetoothViewModel) -> {
            this.bluetoothViewModel = bluetoothViewModel;
            remove(Result.OK);
        });
    }

    public BluetoothViewModel getBluetoothViewModel() {
        return bluetoothViewModel;
    }

    /**
     * Shows the loading overlay and starts a fresh scan on each call; the existing rows are
     * cleared later, in onStart.
     */
    private void startScan() {
        Executors.getInstance().ui(() -> binding.rlBleBluetoothListPieceLoading.setVisibility(View.VISIBLE));
        BluetoothFilter.Builder builder = BluetoothFilter.create();
        // A null filter falls back to a fresh builder from BluetoothFilter.create; otherwise the
        // scan is built from a copy of the stored filter.
        if (filter != null) {
            builder = filter.copy();
        }
        BleBluetoothManager.getInstance().scan(builder.build(), new ScanCallback() {
            @Override
            public void onStart() {
                // Logs a fixed message, locks refresh until onFinish or onScanFailed re-enables
                // it, and clears old rows so each scan starts from an empty list.
                Log.i(TAG, "\u5f00\u59cb\u626b\u63cf\u84dd\u7259");
                Executors.getInstance().ui(() -> {
                    binding.refreshButton.setEnabled(false);
                    if (bluetoothAdapter != null) {
                        bluetoothAdapter.clear();
                    }
                });
            }

            @Override
            public void onFinish() {
                Log.i(TAG, "\u626b\u63cf\u84dd\u7259\u4fe1\u53f7\u5b8c\u6210");
                Executors.getInstance().ui(() -> {
                    binding.refreshButton.setEnabled(true);
                    // Rows are sorted strongest first, so scrolling to position 0 shows the best
                    // signal.
                    binding.rvBleBluetoothListPiece.scrollToPosition(0);
                    binding.rlBleBluetoothListPieceLoading.setVisibility(View.GONE);
                });
            }

            @Override
            public void onScanning(BleBluetoothDevice bleBluetoothDevice) {
                Executors.getInstance().ui(() -> {
                    if (bluetoothAdapter != null) {
                        bluetoothAdapter.addData(new BluetoothViewModel(bleBluetoothDevice));
                    }
                });
            }

            @Override
            public void onScanning(List<BleBluetoothDevice> bleBluetoothDeviceList) {
                Executors.getInstance().ui(() -> {
                    List<BluetoothViewModel> viewModels = new ArrayList<>();
                    // A null or empty batch yields an empty list, which addData ignores.
                    if (bleBluetoothDeviceList != null && !bleBluetoothDeviceList.isEmpty()) {
                        for (BleBluetoothDevice bleBluetoothDevice : bleBluetoothDeviceList) {
                            viewModels.add(new BluetoothViewModel(bleBluetoothDevice));
                        }
                    }
                    if (bluetoothAdapter != null) {
                        bluetoothAdapter.addData(viewModels);
                    }
                });


            }

            @Override
            public void onScanFailed(int errorCode, String details) {
                Executors.getInstance().ui(() -> {
                    // Toasts the error code and details, then restores the same controls as
                    // onFinish so the screen is usable again after a failure.
                    showToast("\u626b\u63cf\u84dd\u7259\u4fe1\u53f7\u5f02\u5e38\uff0c\u9519\u8bef\u7801\uff1a" + errorCode + "\uff0c\u9519\u8bef\u8be6\u60c5\uff1a" + details);
                    binding.refreshButton.setEnabled(true);
                    binding.rvBleBluetoothListPiece.scrollToPosition(0);
                    binding.rlBleBluetoothListPieceLoading.setVisibility(View.GONE);
                });
            }

        });
    }

    @Override
    protected Class<BleBluetoothListPieceBinding> getBindingClass() {
        return BleBluetoothListPieceBinding.class;
    }
}
