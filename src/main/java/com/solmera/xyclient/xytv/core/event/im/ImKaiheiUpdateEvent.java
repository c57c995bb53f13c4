/*
 * Holds one KaiheiRecord, fixed at construction because the class offers only a getter and no
 * setter.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.net.http.bean.KaiheiRecord;

public class ImKaiheiUpdateEvent {

    //凯黑记录
    private KaiheiRecord kaiheiRecord;

    public ImKaiheiUpdateEvent(KaiheiRecord kaiheiRecord) {
        this.kaiheiRecord = kaiheiRecord;
    }

    public KaiheiRecord getKaiheiRecord() {
        return kaiheiRecord;
    }
}
