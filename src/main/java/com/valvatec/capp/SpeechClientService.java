package com.valvatec.capp;

import com.valvatec.speechvoice.client.ClientService;

/**
 * The app's voice-intercom service: the speech library's {@link ClientService}, declared in the
 * manifest under the action "com.valvatec.speechclient.client.service" that the live view binds.
 */
public class SpeechClientService extends ClientService {
}
