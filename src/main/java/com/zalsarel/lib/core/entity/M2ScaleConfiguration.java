package com.zalsarel.lib.core.entity;

/**
 * Settings of an M2 scale carried with a connection request.
 */
public class M2ScaleConfiguration {
}
