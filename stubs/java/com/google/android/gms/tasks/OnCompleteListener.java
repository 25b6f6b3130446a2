// Plain stand-in for Google Play services' tasks (not served as a jar)
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> cTask);
}
