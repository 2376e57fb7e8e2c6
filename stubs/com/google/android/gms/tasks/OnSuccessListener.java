// Stand-in for Play Services' OnSuccessListener (not served here; part of Play Services), used with the Task stand-in.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
