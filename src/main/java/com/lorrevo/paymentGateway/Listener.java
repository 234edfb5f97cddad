/*
 * Callback contract delivering a result string, either alone or paired with an action string.
 */
package com.lorrevo.paymentGateway;

public interface Listener {
    void listenerCallback(String result,String action);
    void callback(String result);
}
