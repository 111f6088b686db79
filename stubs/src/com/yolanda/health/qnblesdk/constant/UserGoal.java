// Stand-in for the Yolanda QN scale SDK (not served by any registry): scans with the platform adapter; no QN scale answers a connection here.
package com.yolanda.health.qnblesdk.constant;

public enum UserGoal { GOAL_NONE, GOAL_LOSE_FAT, GOAL_STAY_HEALTH, GOAL_GAIN_MUSCLE }
