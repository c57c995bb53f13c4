/*
 * Holds one ImHotComing value, fixed at construction because the class offers a getter but no
 * setter.
 */
package com.solmera.xyclient.xytv.core.event.im;

import com.solmera.xyclient.xytv.core.im.bean.ImHotComing;

public class ImHotComeEvent {

    private ImHotComing hotComing;

    public ImHotComeEvent(ImHotComing hotComing) {
        this.hotComing = hotComing;
    }

    public ImHotComing getHotComing() {
        return hotComing;
    }
}
