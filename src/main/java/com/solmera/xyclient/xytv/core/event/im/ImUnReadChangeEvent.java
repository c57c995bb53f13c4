/*
 * Holds one ImUnReadChange value, fixed at construction since the class provides only a getter.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.core.im.bean.ImUnReadChange;

public class ImUnReadChangeEvent {

    private ImUnReadChange imReadChange;

    public ImUnReadChange getImReadChange() {
        return imReadChange;
    }

    public ImUnReadChangeEvent(ImUnReadChange imReadChange) {
        this.imReadChange = imReadChange;
    }
}
