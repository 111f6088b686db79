package com.pelrerex.sdk.core.sleepdot.domain;

/**
 * Sleep analysis of one night of the sleep-dot: the same record as the heart/breath monitor's
 * (times in minutes, time stamps in seconds).
 */
public class Analysis extends com.pelrerex.sdk.core.heartbreath.domain.Analysis {
}
