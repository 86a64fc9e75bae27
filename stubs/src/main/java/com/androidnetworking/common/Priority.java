// Stand-in for Fast Android Networking's request priority (com.androidnetworking, not served).
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
