package com.dorvivo.hizir.hizirasist;

import android.telephony.SmsManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * A phone with one SIM: Robolectric's SmsManager on SDK 35 asks a telephony service it lacks for
 * the SMS subscription. Set for every test in robolectric.properties.
 */
@Implements(SmsManager.class)
public class SimliSmsManager extends ShadowSmsManager {
    @Implementation
    protected int getSubscriptionId() {
        return 1;
    }
}
