/*
 * No-argument callback that signals a change in the selected time.
 */
package com.brisavan.pickerview.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
