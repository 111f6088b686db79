// Stand-in for the hcoor (Ubunta) body-scale SDK (not served by any registry): a scan finds the scales the
// host presents (standin.StandInDevices); a connected scale, once told its user, reports its readings: a
// Float as a settled weight, a BodyInfo as the weighing's body composition.
package com.hcoor.sdk;

/** Body composition of one weighing (kg, %, kcal). */
public class BodyInfo {
    public float weight;
    public float bone;
    public float inFat;
    public float water;
    public float muscle;
    public float bmr;

    @Override
    public String toString() {
        return "BodyInfo{weight=" + weight + ", bone=" + bone + ", inFat=" + inFat + ", water=" + water
                + ", muscle=" + muscle + ", bmr=" + bmr + "}";
    }
}
