/*
 * Runs its dispatcher's dispatch method when a pool thread executes it.
 */
package com.xiaomi.mistatistic.sdk.executor;

class PoolTask implements Runnable {
    final TaskDispatcher target;

    PoolTask(TaskDispatcher dispatcher) {
        this.target = dispatcher;
    }

    public void run() {
        this.target.dispatch();
    }
}
