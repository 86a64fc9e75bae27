/*
 * Carries a single public login flag for subscribers.
 */
package com.elnenix.yangfan.event.bean;

public class LoginStatusNotifyEvent extends BusEvent {

    public boolean login;

    public LoginStatusNotifyEvent(boolean login) {
        this.login = login;
    }
}
