// Plain stand-in for Google Play services' tasks (not served as a jar)
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception cException);
}
