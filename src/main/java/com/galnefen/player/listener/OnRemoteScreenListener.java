/*
 * Single-method callback asking the implementer to print the screen.
 */
package com.galnefen.player.listener;

public interface OnRemoteScreenListener {
    void printScreen();
}
