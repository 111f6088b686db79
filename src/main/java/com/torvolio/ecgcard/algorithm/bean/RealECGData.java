package com.torvolio.ecgcard.algorithm.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A block of filtered ECG samples of the ECG card.
 */
public class RealECGData {

    public List<Float> ecgData = new ArrayList<>();
}
