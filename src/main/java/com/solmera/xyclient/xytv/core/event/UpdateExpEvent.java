/*
 * An event carrying three noble-experience ints passed together: a before value, a noble_exp value
 * and an after value.
 */
package com.solmera.xyclient.xytv.core.event;

public class UpdateExpEvent {

    /**
     * All three are stored exactly as given. The class does not check any arithmetic relation
     * between them.
     */
    private int before_noble_exp;

    public int getBefore_noble_exp() {
        return before_noble_exp;
    }

    public void setBefore_noble_exp(int before_noble_exp) {
        this.before_noble_exp = before_noble_exp;
    }

    public int getNoble_exp() {
        return noble_exp;
    }

    public void setNoble_exp(int noble_exp) {
        this.noble_exp = noble_exp;
    }

    public int getAfter_noble_exp() {
        return after_noble_exp;
    }

    public void setAfter_noble_exp(int after_noble_exp) {
        this.after_noble_exp = after_noble_exp;
    }

    private int noble_exp;

    private int after_noble_exp;

    public UpdateExpEvent(int before_noble_exp,int noble_exp,int after_noble_exp){
        this.before_noble_exp=before_noble_exp;
        this.noble_exp=noble_exp;
        this.after_noble_exp=after_noble_exp;
    }
}
