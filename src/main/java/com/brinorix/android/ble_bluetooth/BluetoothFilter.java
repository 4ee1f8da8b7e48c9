/*
 * Describes a Bluetooth target: a MAC address plus service, characteristic and descriptor ids held
 * as strings. It has no setters, and instances are made only through Builder. copy() returns a
 * Builder seeded with the current values, so one field can be changed without touching the
 * original. The manager reads the MAC to pick a device and calls buildScanFilters to narrow the
 * system scan. The UUID getters parse their ids on first use and keep the result.
 */
package com.brinorix.android.ble_bluetooth;

import android.bluetooth.le.ScanFilter;
import android.os.ParcelUuid;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * @name BluetoothFilter
 * @describe 蓝牙过滤
 */
public class BluetoothFilter {
    private String mac;
    private String serviceId; // 服务
    /**
     * Parsed form of serviceId, filled by the first getServiceUuid call. Builder does not carry it
     * over, so a copy parses again.
     */
    private UUID serviceUuid;
    private String characteristicId; // 特征
    private UUID characteristicUuid;
    private String descriptorId; // 描述

    private BluetoothFilter() {
    }

    public static Builder create() {
        return new Builder();
    }

    public Builder copy() {
        return new Builder(this);
    }

    public String getMac() {
        return mac;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getCharacteristicId() {
        return characteristicId;
    }

    public String getDescriptorId() {
        return descriptorId;
    }

    public List<ScanFilter> buildScanFilters() {
        // Always returns exactly one ScanFilter. Without a service id it is empty and matches
        // every advertisement; with one, results are limited to devices advertising that service.
        // The MAC is not put into this filter; the scan callback checks it instead.
        List<ScanFilter> scanFilters = new ArrayList<>();
        ScanFilter.Builder builder = new ScanFilter.Builder();
        if (!TextUtils.isEmpty(getServiceId())) {
            builder.setServiceUuid(ParcelUuid.fromString(getServiceId()));
        }
        scanFilters.add(builder.build());
        return scanFilters;
    }

    public UUID getServiceUuid() {
        // UUID.fromString throws for a null or malformed id, and nothing is cached until a parse
        // succeeds.
        if (serviceUuid == null) {
            serviceUuid = UUID.fromString(getServiceId());
        }
        return serviceUuid;
    }

    public UUID getCharacteristicUuid() {
        if (characteristicUuid == null) {
            characteristicUuid = UUID.fromString(getCharacteristicId());
        }
        return characteristicUuid;
    }

    /**
     * Fields can be set in any order and left null. build copies them into a new filter each time,
     * so one builder can produce several filters.
     */
    public final static class Builder {
        private String mac;
        private String serviceId;
        private String characteristicId;
        private String descriptorId;

        public Builder() {
        }

        public Builder(BluetoothFilter bluetoothFilter) {
            this.mac = bluetoothFilter.mac;
            this.serviceId = bluetoothFilter.serviceId;
            this.characteristicId = bluetoothFilter.characteristicId;
            this.descriptorId = bluetoothFilter.descriptorId;
        }

        public static Builder aBluetoothFilter() {
            return new Builder();
        }

        public Builder mac(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder serviceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder characteristicId(String characteristicId) {
            this.characteristicId = characteristicId;
            return this;
        }

        public Builder descriptorId(String descriptorId) {
            this.descriptorId = descriptorId;
            return this;
        }

        public BluetoothFilter build() {
            BluetoothFilter bluetoothFilter = new BluetoothFilter();
            bluetoothFilter.serviceId = this.serviceId;
            bluetoothFilter.mac = this.mac;
            bluetoothFilter.characteristicId = this.characteristicId;
            bluetoothFilter.descriptorId = this.descriptorId;
            return bluetoothFilter;
        }
    }
}
