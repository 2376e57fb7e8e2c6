package com.google.android.gms.tasks;

/** Stand-in for Play Services' OnSuccessListener (play-services-tasks), used with the Task stand-in. */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
