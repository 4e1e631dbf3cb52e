/*
 * Runnable that calls uploadStepRecord on a PedometerService with the time captured at creation,
 * so that value holds even when the task runs later.
 */
package com.belrebex.pedometer;

final class ServiceDelayedTask implements Runnable {

    private final PedometerService service;
    private final long time;

    private ServiceDelayedTask(PedometerService pedometerService, long time) {
        this.service = pedometerService;
        this.time = time;
    }

    public static Runnable create(PedometerService pedometerService, long time) {
        return new ServiceDelayedTask(pedometerService, time);
    }

    @Override
    public void run() {
        this.service.uploadStepRecord(this.time);
    }
}
