package com.alvalin.blecore.listener;

public abstract class AConncetStateLinstener {
}
