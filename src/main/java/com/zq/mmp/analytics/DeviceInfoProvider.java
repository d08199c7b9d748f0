package com.zq.mmp.analytics;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备信息收集器
 */
public class DeviceInfoProvider extends DeviceInfoBase {
    public static DeviceInfoProvider instance = null;
    public DeviceInfoProvider(Context context) {
        super(context);
    }
    /**
     * The instance is created lazily once. Only the context of the first call reaches the
     * constructor; later contexts are ignored here.
     */
    public static DeviceInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoProvider(context);
        }
        return instance;
    }

    @Override
    public DeviceInfoProvider collect(Context context) {
        // A fresh builder is made on each call, so nothing from an earlier collect carries over.
        infoBuilder = new DeviceInfoData.Builder();
        infoBuilder.setDefault("unknown");

        infoBuilder.setSim0Slot(getSimSlot(0));
        infoBuilder.setSim1Slot(getSimSlot(1));
        infoBuilder.setNetworkOperator(getNetworkOperator(context));
        infoBuilder.setSim0Name(getSimName(0));
        infoBuilder.setSim1Name(getSimName(1));

        int sim0Slot = infoBuilder.getSim0Slot();
        int sim1Slot = infoBuilder.getSim1Slot();

        // Slot 0 is used only when its SIM state is none of these four; slot 1 is checked against the
        // same values.
        if (sim0Slot != TelephonyManager.SIM_STATE_UNKNOWN && sim0Slot != TelephonyManager.SIM_STATE_ABSENT
                && sim0Slot != TelephonyManager.SIM_STATE_PERM_DISABLED && sim0Slot != TelephonyManager.SIM_STATE_CARD_IO_ERROR) {
            infoBuilder.setSim0Type(0);
            infoBuilder.setSim0State(getSimState(0));
            infoBuilder.setSim0Name(getSimName(0));
            infoBuilder.setSim0Type(getSimType(0));
            infoBuilder.setSim0Id(getSimId(null, 0));
            if (sim1Slot != TelephonyManager.SIM_STATE_UNKNOWN && sim1Slot != TelephonyManager.SIM_STATE_ABSENT
                    && sim1Slot != TelephonyManager.SIM_STATE_PERM_DISABLED && sim1Slot != TelephonyManager.SIM_STATE_CARD_IO_ERROR) {
                infoBuilder.setSim1Type(1);
                infoBuilder.setSim1State(getSimState(1));
                infoBuilder.setSim1Name(getSimName(1));
                infoBuilder.setSim1Type(getSimType(1));
                infoBuilder.setSim1Id(getSimId(null, 1));
            } else {
                // Slot 0 has been filled but slot 1 does not qualify.
                infoBuilder.setSimState(0);
            }
        } else if (sim1Slot != TelephonyManager.SIM_STATE_UNKNOWN && sim1Slot != TelephonyManager.SIM_STATE_ABSENT
                && sim1Slot != TelephonyManager.SIM_STATE_PERM_DISABLED && sim1Slot != TelephonyManager.SIM_STATE_CARD_IO_ERROR) {
            // 只有卡槽1可用时，以卡槽1的信息为主
            infoBuilder.setSim0Slot(infoBuilder.getSim1Slot());
            // Slot 1 values are written into the slot-0 fields, so readers of slot 0 get the
            // usable card. If neither slot qualifies, only the values set above remain.
            infoBuilder.setSim0Type(1);
            infoBuilder.setSimState(1);
            infoBuilder.setSim0State(getSimState(1));
            infoBuilder.setSim0Name(getSimName(1));
            infoBuilder.setSim0Type(getSimType(1));
            infoBuilder.setSim0Id(getSimId(null, 1));
            infoBuilder.setSim1Slot(1);
        }
        // Returns itself for chaining.
        return this;
    }
}
