package com.valvatec.modules.analyser.inter;

/**
 * Listener handed to the measurement tool views when they are rebuilt from saved points. The
 * views keep no reference to it: all change notices go through the container
 * (AnalyserIfrCameraShow) and the ManagerAnalyser callbacks.
 */
public interface AnalyserListener {
}
