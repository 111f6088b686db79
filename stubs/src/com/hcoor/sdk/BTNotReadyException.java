// Stand-in for the hcoor (Ubunta) body-scale SDK (not served by any registry): scans with the platform adapter; no scale answers a connection here.
package com.hcoor.sdk;

public class BTNotReadyException extends Exception {

    public BTNotReadyException(String message) {
        super(message);
    }
}
