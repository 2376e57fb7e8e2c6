package com.google.android.gms.tasks;

/**
 * Stand-in for Play Services' Task (com.google.android.gms:play-services-tasks), for the push
 * stand-in FirebaseMessaging: a task already done with its result, handed to each listener at once.
 */
public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        listener.onSuccess(result);
        return this;
    }
}
