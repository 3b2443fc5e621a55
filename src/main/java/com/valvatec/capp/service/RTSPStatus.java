package com.valvatec.capp.service;

/**
 * States of the live RTSP streams; the ordinal is the event code the RTSP client reports
 * (1 video connected, 2 Y16 connected, 3 disconnected).
 */
public enum RTSPStatus {
    CONNECTING,
    VIDEO_CONNECTED,
    Y16_CONNECTED,
    DISCONNECTED
}
