/*
 * Saves gym equipment sub-devices to the shared JSON store and returns those under one base
 * station.
 */
package com.yk.sport.db;

import android.content.Context;
import android.text.TextUtils;

import com.yk.sport.GymEquipment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The sub-devices of the gym's equipments.
 */
public class GymEquipmentDaoOpe {

    private static final String TABLE = "gym_equipment";
    private static final Type TYPE = YkSportStore.listOf(GymEquipment.class);

    public static void insertData(Context context, GymEquipment equipment) {
        // Appends without looking for an existing row, so inserting the same sub-device twice
        // stores it twice.
        YkSportStore.add(context, TABLE, TYPE, equipment);
    }

    /** The sub-devices under one base station (location device id). */
    public static List<GymEquipment> queryForDeviceId(Context context, String deviceId) {
        List<GymEquipment> out = new ArrayList<>();
        // Loads and scans the whole table on each query; a null deviceId matches only rows whose
        // id is null.
        for (GymEquipment e : YkSportStore.<GymEquipment>load(context, TABLE, TYPE)) {
            if (TextUtils.equals(e.getLocation_device_id(), deviceId)) {
                out.add(e);
            }
        }
        return out;
    }
}
