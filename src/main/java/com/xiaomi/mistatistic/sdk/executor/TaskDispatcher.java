/*
 * Contract with one method, dispatch(), that takes and returns nothing.
 */
package com.xiaomi.mistatistic.sdk.executor;

public interface TaskDispatcher {
    void dispatch();
}
