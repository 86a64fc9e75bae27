/*
 * Empty base class for most of the events here, which lets postBusEvent take any of them.
 */
package com.elnenix.yangfan.event.bean;

public class BusEvent {
}
