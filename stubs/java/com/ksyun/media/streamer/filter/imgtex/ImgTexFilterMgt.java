/* Stand-in for the KSY streamer's ImgTexFilterMgt: remembers the chosen built-in filter id. */
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgTexFilterMgt {
    private int filterId;

    public void setFilter(GLRender glRender, int filterId) {
        this.filterId = filterId;
    }

    public int getFilterId() {
        return filterId;
    }
}
