package com.alvalin.blecore.device.readwrite;

public class Command {
}
