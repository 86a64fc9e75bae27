package com.nt.pay.lib;

/**
 * The payment channels; the names are the pay modes the wallet server and the results use.
 */
public enum SdkType {
    ALIPAY,
    WXPAY
}
