/*
 * Callback that PeriodicTask invokes on each run before reposting itself.
 */
package com.velvalia.wifly;

interface TickListener {
    void onTick();
}
