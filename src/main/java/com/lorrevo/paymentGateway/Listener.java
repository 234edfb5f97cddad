package com.lorrevo.paymentGateway;

public interface Listener {
    void listenerCallback(String key,String value);
    void callback(String u);
}
