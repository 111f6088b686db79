// Stand-in for the TangPlus (91jkys) audio-jack glucose meter SDK (not served by any registry): no meter is plugged in here.
package com.a91jkys.diebetes;

public class DiebetesPlusException extends Exception {

    public DiebetesPlusException(String message) {
        super(message);
    }
}
