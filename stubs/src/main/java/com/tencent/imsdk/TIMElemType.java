/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): kind of a message element.
 */
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, File, Face
}
