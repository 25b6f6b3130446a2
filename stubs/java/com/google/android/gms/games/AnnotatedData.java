// Plain stand-in for Google Play Games (not served as a jar): loaded data
package com.google.android.gms.games;

public class AnnotatedData<T> {
    private final T m_cData;

    AnnotatedData(T cData) {
        m_cData = cData;
    }

    public T get() {
        return m_cData;
    }
}
