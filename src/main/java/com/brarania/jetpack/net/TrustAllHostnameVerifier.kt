/*
 * Checks HTTPS host names by rejecting a null host or session and otherwise delegating to the
 * platform's default hostname verifier. For any non-null pair its answer is therefore the default
 * verifier's answer.
 */
package com.brarania.jetpack.net

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class TrustAllHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        if (hostname == null || session == null) {
            return false
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }
}
