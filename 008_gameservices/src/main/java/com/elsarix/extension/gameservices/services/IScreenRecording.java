/*
 * Interface for screen recording: an availability check plus start and stop, each returning a
 * boolean.
 */
package com.elsarix.extension.gameservices.services;

public interface IScreenRecording
{
    boolean isSupported();

    boolean checkAvailability();
    boolean start();
    boolean stop();
}
