// Stand-in for the vendor speech library's ClientService (the library can't be had here).
package com.valvatec.speechvoice.client;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/** Service holding the voice link's {@link ClientSender}; bound clients reach it through the binder. */
public class ClientService extends Service {
    private final ClientSender clientSender = new ClientSender();

    @Override
    public IBinder onBind(Intent intent) {
        return new ClientServiceBinder();
    }

    @Override
    public void onDestroy() {
        clientSender.closeConnect();
        super.onDestroy();
    }

    /** Gives bound clients the voice link. */
    public class ClientServiceBinder extends Binder {
        public ClientSender getClientSender() {
            return clientSender;
        }
    }
}
