/*
 * Holds the base URL used by network clients, here pointing at the test environment.
 */
package com.brarania.jetpack.net

object Constants {

    // TEST 环境
    const val BASE_URL_CWI: String = "https://apitest.example"
}
