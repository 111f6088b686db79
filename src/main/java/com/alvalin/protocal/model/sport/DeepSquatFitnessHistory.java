package com.alvalin.protocal.model.sport;

/**
 * A DeepSquat training record; its layout is the fitness record's (duration, energy, heart rate,
 * count).
 */
public class DeepSquatFitnessHistory extends FitnessHistory {
}
