package com.huawei.hmf.tasks;

/** Stand-in for Huawei's hmf OnCompleteListener: told when a Task completes. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
