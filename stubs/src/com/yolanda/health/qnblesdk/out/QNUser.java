// Stand-in for the Yolanda QN scale SDK (not served by any registry): scans with the platform adapter; no QN scale answers a connection here.
package com.yolanda.health.qnblesdk.out;

import java.util.Date;

public class QNUser {
    final String userId;
    final int height;
    final String gender;
    final Date birthday;

    QNUser(String userId, int height, String gender, Date birthday) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthday = birthday;
    }
}
