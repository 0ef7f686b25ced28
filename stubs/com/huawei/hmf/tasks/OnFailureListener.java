/* Stand-in for Huawei's hmf OnFailureListener: given a Task's exception when it fails. */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
