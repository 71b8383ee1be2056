/*
 * Callback that signals a finished operation.
 */
package com.evmera.education;

public interface DoneCallback
{
    void onDone();
}
