package com.huawei.hmf.tasks;

/** Stand-in for Huawei's hmf OnFailureListener: given a Task's exception when it fails. */
public interface OnFailureListener {
    void onFailure(Exception e);
}
