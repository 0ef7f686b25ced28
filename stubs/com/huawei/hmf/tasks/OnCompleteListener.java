/* Stand-in for Huawei's hmf OnCompleteListener: told when a Task completes. */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
