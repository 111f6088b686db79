package com.alvalin.protocal.model.sport;

/**
 * A JumpingJack training record; its layout is the fitness record's (duration, energy, heart rate,
 * count).
 */
public class JumpingJackFitnessHistory extends FitnessHistory {
}
