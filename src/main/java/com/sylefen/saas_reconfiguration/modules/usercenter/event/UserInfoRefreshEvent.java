/*
 * An event object carrying one mutable public flag; the no-argument constructor sets it to true,
 * so a bare new UserInfoRefreshEvent() asks for a reload.
 */
package com.sylefen.saas_reconfiguration.modules.usercenter.event;

/**
 * Posted (EventBus) when the user's info changed; the user centre reloads it when needRefresh is
 * true.
 */
public class UserInfoRefreshEvent {

    public boolean needRefresh;

    public UserInfoRefreshEvent() {
        this(true);
    }

    public UserInfoRefreshEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
