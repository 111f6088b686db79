// Stand-in for the HH Medic video-doctor SDK (not served by any registry; a video-call service that is not rebuilt).
package com.hhmedic.android.sdk.config;

public enum DeviceType { PHONE, SOUND, TV }
