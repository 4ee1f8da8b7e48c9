/*
 * Declares the start, stop and doWork calls a worker exposes.
 */
package com.brinorix.android.work_manager.worker;

public interface IWorker {
    void start();
    void stop();
    void doWork();
}
