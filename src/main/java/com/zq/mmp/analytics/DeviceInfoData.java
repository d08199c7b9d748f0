/*
 * Holds the per-slot SIM values in a mutable Builder. collect fills it through setters, and the
 * collector's getters read it back. The text getters swap the value given to setDefault in for an
 * unset field, so callers get that placeholder instead of null. The int fields start at 0. There
 * is no build step: the Builder itself is the data object.
 */
package com.zq.mmp.analytics;

/**
 * 设备信息数据: the dual-SIM values that DeviceInfoBase.collect gathers.
 */
public class DeviceInfoData {
    public static class Builder {
        /**
         * This is null until setDefault is called, so before then an unset text field still reads
         * as null.
         */
        private String defaultValue;
        private int sim0Slot;
        private int sim1Slot;
        private int sim0Type;
        private int sim1Type;
        private int sim0State;
        private int sim1State;
        private int simState;
        private String networkOperator;
        private String sim0Name;
        private String sim1Name;
        private String sim0Id;
        private String sim1Id;

        /**
         * The value a text field reads as while it is unset (or null).
         */
        public void setDefault(String defaultValue) {
            this.defaultValue = defaultValue;
        }

        public void setSim0Slot(int sim0Slot) {
            this.sim0Slot = sim0Slot;
        }

        public void setSim1Slot(int sim1Slot) {
            this.sim1Slot = sim1Slot;
        }

        public void setSim0Type(int sim0Type) {
            this.sim0Type = sim0Type;
        }

        public void setSim1Type(int sim1Type) {
            this.sim1Type = sim1Type;
        }

        public void setSim0State(int sim0State) {
            this.sim0State = sim0State;
        }

        public void setSim1State(int sim1State) {
            this.sim1State = sim1State;
        }

        public void setSimState(int simState) {
            this.simState = simState;
        }

        public void setNetworkOperator(String networkOperator) {
            this.networkOperator = networkOperator;
        }

        public void setSim0Name(String sim0Name) {
            this.sim0Name = sim0Name;
        }

        public void setSim1Name(String sim1Name) {
            this.sim1Name = sim1Name;
        }

        public void setSim0Id(String sim0Id) {
            this.sim0Id = sim0Id;
        }

        public void setSim1Id(String sim1Id) {
            this.sim1Id = sim1Id;
        }

        /**
         * Slot 0's SIM state, as set by setSim0Slot.
         */
        public int getSim0Slot() {
            return sim0Slot;
        }

        /**
         * Slot 1's SIM state, as set by setSim1Slot.
         */
        public int getSim1Slot() {
            return sim1Slot;
        }

        public String getSim0Name() {
            // With setDefault("unknown") and no setSim0Name call, this returns "unknown".
            return orDefault(sim0Name);
        }

        public String getSim1Name() {
            return orDefault(sim1Name);
        }

        public String getSim0Id() {
            return orDefault(sim0Id);
        }

        public String getSim1Id() {
            return orDefault(sim1Id);
        }

        private String orDefault(String value) {
            // Only null falls back. An empty string counts as set and is returned as it is.
            return value == null ? defaultValue : value;
        }
    }
}
