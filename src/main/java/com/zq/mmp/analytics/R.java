package com.zq.mmp.analytics;

/**
 * 资源引用
 */
public final class R {
    public static final class xml {
        public static final int network_security_config = 2131886080;
    }

}
