/*
 * Stand-in for Google's advertising-id client (an ad service whose package these machines can't
 * fetch): only the call DeviceInfoBase.getGaid makes. It is no Google Play services client: the id
 * it gives is a random one, made once per process, in the place of the device's advertising id.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final String ID = UUID.randomUUID().toString();

    /**
     * Works on any thread here, while the Play services client throws IllegalStateException on the
     * main thread.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        return new Info(ID);
    }

    public static class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
