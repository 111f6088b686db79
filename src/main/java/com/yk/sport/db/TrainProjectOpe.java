package com.yk.sport.db;

import android.content.Context;
import android.text.TextUtils;

import com.yk.sport.TrainProject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * The training actions of the gym's equipments.
 */
public class TrainProjectOpe {

    private static final String TABLE = "train_project";
    private static final Type TYPE = YkSportStore.listOf(TrainProject.class);

    public static void insertData(Context context, TrainProject project) {
        YkSportStore.add(context, TABLE, TYPE, project);
    }

    /** The actions of the equipment at one base station (location device id). */
    public static List<TrainProject> queryForId(Context context, String locationId) {
        List<TrainProject> out = new ArrayList<>();
        for (TrainProject p : YkSportStore.<TrainProject>load(context, TABLE, TYPE)) {
            if (TextUtils.equals(p.getLocationid(), locationId)) {
                out.add(p);
            }
        }
        return out;
    }
}
