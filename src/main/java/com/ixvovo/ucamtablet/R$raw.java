/*
 * Holds the generated integer resource id for the raw beep sound.
 */
package com.ixvovo.ucamtablet;

public final class R$raw {
    public static final int beep=0x7f060000;
}
