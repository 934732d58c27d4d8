package com.ixvovo.ucamtablet;

/**
 * Camera started as an interface for another application: Camera tests for this class to pick the
 * reversed shutter skin.
 */
public class UCamInterfaceActivity extends Camera {
}
