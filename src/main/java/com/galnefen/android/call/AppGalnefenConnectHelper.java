/*
 * Declares an empty public helper class with no fields or methods.
 */
package com.galnefen.android.call;

public class AppGalnefenConnectHelper {
}
