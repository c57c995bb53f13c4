/*
 * Holds a list of integers under a single field, read and replaced whole.
 */
package com.solmera.xyclient.xytv.ui.bean;

import java.util.List;

public class Ticket {
    private List<Integer> ticket;

    public List<Integer> getTicket() {
        return ticket;
    }

    public void setTicket(List<Integer> ticket) {
        this.ticket = ticket;
    }
}
