package com.huawei.hmf.tasks;

/** Stand-in for Huawei's hmf OnSuccessListener: given a Task's result when it succeeds. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
