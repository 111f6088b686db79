// Stand-in for the TangPlus (91jkys) audio-jack glucose meter SDK (not served by any registry): no meter is plugged in here.
package com.a91jkys.diebetes;

import android.content.Context;

/** Looks for a meter on the audio jack; none is attached here, so scan fails. */
public class DiebetesPlusService {

    private Context context;

    public void init(Context context) throws DiebetesPlusException {
        this.context = context;
    }

    public DiebetesPlus scan() throws DiebetesPlusException {
        throw new DiebetesPlusException("no meter connected");
    }

    public void close() {
    }
}
