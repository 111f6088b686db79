// Stand-in for the hcoor (Ubunta) body-scale SDK (not served by any registry): scans with the platform adapter; no scale answers a connection here.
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
