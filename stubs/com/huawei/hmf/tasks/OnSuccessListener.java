/* Stand-in for Huawei's hmf OnSuccessListener: given a Task's result when it succeeds. */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
