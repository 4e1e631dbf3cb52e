/*
 * Callback that a step detector invokes with the number of steps found.
 */
package com.belrebex.pedometer;

public interface StepListener {

    void onStep(int num);
}
