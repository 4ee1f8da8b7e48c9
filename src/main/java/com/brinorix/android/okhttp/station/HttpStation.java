package com.brinorix.android.okhttp.station;

/**
 * One step turning an OkHttp response into the RawHttpResponse in the cargo.
 */
public abstract class HttpStation {
    /**
     * @return true to go on to the next station
     */
    public abstract boolean doStationWork(OkHttpStationCargo cargo);
}
