package com.alvalin.blecore.listener;

public interface IBaseListener {
}
