package com.nt.pay.lib;

/**
 * What a result handed to SdkHandler answers.
 */
public enum Task {
    PAY
}
