/*
 * Checks the headers that RequestBuilder.buildHeaders makes: the plain app id and timestamp, and
 * the encrypt header. The test opens that header with ReportServer.decryptInfo to verify the
 * device values, the sign over them and which SIM slots are chosen. Each test first clears
 * DeviceInfoProvider's static instance and reinstalls the meta-data. The SIM test shapes
 * Robolectric's telephony and subscription shadows, then rebuilds the headers after each state
 * change.
 */
package com.zq.mmp.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.zq.mmp.analytics.stub.ReportServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = context.getSystemService(TelephonyManager.class);

    @Before
    public void setUp() {
        // Resets the static instance, so an instance built in an earlier test is not carried into
        // this one.
        DeviceInfoProvider.instance = null;
        // The report URL points at port 1 on loopback; these tests only build headers.
        HostApp.putMetaData(context, "http://127.0.0.1:1/report");
    }

    private Map<String, String> buildInfo() throws Exception {
        // The SDK version name "2.1" and timestamp 1234 come back as the sdk version name and as
        // rts. The rts value is checked both in the plain headers and in the decrypted values.
        Map<String, String> headers = RequestBuilder.buildHeaders(context, "2.1", 21, 1234L);
        assertEquals(String.valueOf(HostApp.APP_ID), headers.get(DeviceInfoKeys.INFO_KEY_APP_ID));
        assertEquals("1234", headers.get(DeviceInfoKeys.INFO_KEY_TIMESTAMP));
        return ReportServer.decryptInfo(HostApp.ENCRYPT_KEY, headers.get(DeviceInfoKeys.INFO_KEY_ENCRYPT));
    }

    @Test
    public void headersCarrySignedEncryptedDeviceValues() throws Exception {
        // Sets the installer package name, which the test then expects as the referrer value.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "store.app");
        Map<String, String> info = buildInfo();
        assertEquals("1234", info.get(DeviceInfoKeys.INFO_KEY_TIMESTAMP));
        assertEquals(Build.MODEL, info.get(DeviceInfoKeys.INFO_KEY_MODEL));
        assertEquals("2.1", info.get(DeviceInfoKeys.INFO_KEY_SDK_VER_NAME));
        assertEquals(context.getPackageName(), info.get(DeviceInfoKeys.INFO_KEY_APP_PKG_NAME));
        assertEquals(HostApp.APP_KEY, info.get(DeviceInfoKeys.INFO_KEY_APP_KEY));
        assertEquals("3", info.get(DeviceInfoKeys.INFO_KEY_USER_PROPERTY));
        assertEquals("store.app", info.get(DeviceInfoKeys.INFO_KEY_REFERRER));
        // The dev id is compared with the one from a getInstance call made after the headers were
        // built, so it must stay the same across calls.
        assertEquals(DeviceInfoProvider.getInstance(context).getDevId(), info.get(DeviceInfoKeys.INFO_KEY_DEV_ID));

        // The sign is removed first because it covers the other entries. Re-signing them with the
        // app key must match, while signing with another key or with a changed model must not.
        String sign = info.remove(DeviceInfoKeys.INFO_KEY_SIGN);
        assertEquals(sign, Signer.sign(info, HostApp.APP_KEY));
        assertNotEquals(sign, Signer.sign(info, "another-key"));
        info.put(DeviceInfoKeys.INFO_KEY_MODEL, "other");
        assertNotEquals(sign, Signer.sign(info, HostApp.APP_KEY));
    }

    /**
     * Marks the slot ready in the shared manager and gives subscription id 10 + slot its own
     * manager with this subscriber id. These match the ids that putSubscriptions uses: 10 for slot
     * 0 and 11 for slot 1.
     */
    private void putSim(int slot, String imsi) {
        shadowOf(telephony).setSimState(slot, TelephonyManager.SIM_STATE_READY);
        TelephonyManager forSubscription = Shadow.newInstanceOf(TelephonyManager.class);
        ((ShadowTelephonyManager) Shadow.extract(forSubscription)).setSubscriberId(imsi);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(10 + slot, forSubscription);
    }

    private void putSubscriptions() {
        // Two active subscriptions: id 10 in slot 0 with MCC 460 and MNC 00, and id 11 in slot 1
        // with MNC 01. The expected PLMNs are MCC followed by MNC, so 46000 and 46001.
        shadowOf(context.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(10).setSimSlotIndex(0).setMcc("460").setMnc("00").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(11).setSimSlotIndex(1).setMcc("460").setMnc("01").buildSubscriptionInfo());
    }

    @Test
    public void collectPicksTheUsableSimSlots() throws Exception {
        putSubscriptions();
        putSim(0, "460000000000001");
        putSim(1, "460010000000002");
        Map<String, String> info = buildInfo();
        assertEquals("460000000000001", info.get(DeviceInfoKeys.INFO_KEY_IMSI));
        assertEquals("460010000000002", info.get(DeviceInfoKeys.INFO_KEY_IMSI2));
        assertEquals("46000", info.get(DeviceInfoKeys.INFO_KEY_PLMN));
        assertEquals("46001", info.get(DeviceInfoKeys.INFO_KEY_PLMN2));

        // With slot 0 absent, slot 1's values move up into the first IMSI and PLMN fields, and the
        // second IMSI falls back to "unknown".
        shadowOf(telephony).setSimState(0, TelephonyManager.SIM_STATE_ABSENT);
        info = buildInfo();
        assertEquals("460010000000002", info.get(DeviceInfoKeys.INFO_KEY_IMSI));
        assertEquals("unknown", info.get(DeviceInfoKeys.INFO_KEY_IMSI2));
        assertEquals("46001", info.get(DeviceInfoKeys.INFO_KEY_PLMN));

        // With neither slot ready, both IMSIs read "unknown".
        shadowOf(telephony).setSimState(1, TelephonyManager.SIM_STATE_PERM_DISABLED);
        info = buildInfo();
        assertEquals("unknown", info.get(DeviceInfoKeys.INFO_KEY_IMSI));
        assertEquals("unknown", info.get(DeviceInfoKeys.INFO_KEY_IMSI2));
    }
}
