/*
 * Callback pair shared by DomainManager requests, MainActivity and the tests' Result recorder.
 */
package com.lanbemex.helpers;

/**
 * Receives the result of an asynchronous request: onSuccess gets its data, onFailure gets the
 * error (or null when there is none) and a message.
 */
public interface DataHandler {
    void onSuccess(Object data);

    void onFailure(Exception error, String message);
}
