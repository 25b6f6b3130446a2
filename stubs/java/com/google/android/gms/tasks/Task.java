// Plain stand-in for Google Play services' tasks (not served as a jar): a task that is already complete,
// so each listener is called as soon as it is added
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {
    private final TResult m_cResult;
    private final Exception m_cException;

    public Task(TResult cResult, Exception cException) {
        m_cResult = cResult;
        m_cException = cException;
    }

    public boolean isSuccessful() {
        return m_cException == null;
    }

    public Exception getException() {
        return m_cException;
    }

    /**
     * A failed task throws IllegalStateException here; the real task throws
     * RuntimeExecutionException.
     */
    public TResult getResult() {
        if (m_cException != null) {
            throw new IllegalStateException(m_cException);
        }
        return m_cResult;
    }

    public <X extends Throwable> TResult getResult(Class<X> cType) throws X {
        if (cType.isInstance(m_cException)) {
            throw cType.cast(m_cException);
        }
        return getResult();
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> cListener) {
        cListener.onComplete(this);
        return this;
    }

    /**
     * The activity is ignored; the real task removes the listener when the activity stops.
     */
    public Task<TResult> addOnCompleteListener(Activity cActivity, OnCompleteListener<TResult> cListener) {
        return addOnCompleteListener(cListener);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> cListener) {
        if (isSuccessful()) {
            cListener.onSuccess(m_cResult);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener cListener) {
        if (!isSuccessful()) {
            cListener.onFailure(m_cException);
        }
        return this;
    }
}
