/*
 * Sub-types of broker system notices, each tied to a lowercase string code; getValue returns the
 * code and getEntries returns the constants in declaration order as one shared list.
 */
package com.normevex.vocoo.ui.message;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 经纪系统通知子类型
 */
public enum BrokerNoticeType {
    APPLY_JOIN("apply_join"),
    
    GUIDE_CENTER_INVITE("guide_invite"),
    
    BROKER_CENTER_INVITE("broker_invite"),
    
    GUIDE_CENTER_INVITE_BRODER("guide_invite_broker"),
    
    UPDATE_REVENUE_SHARE("update_revenue_share"),
    
    REMOVE_BROKER_APPLY("remove_broker_apply"),
    
    TRANSFER_APPLICATION_OLD("transfer_application_old"),
    
    TRANSFER_APPLICATION_NEW("transfer_application_new");
    
    /**
     * No method here maps a code back to a constant, so matching an incoming string means
     * comparing it with getValue of each entry.
     */
    private static final EnumEntries<BrokerNoticeType> ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;
    
    BrokerNoticeType(String value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<BrokerNoticeType> getEntries() {
        return ENTRIES;
    }
    
    @NotNull
    public final String getValue() {
        return value;
    }
}
