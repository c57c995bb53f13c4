/*
 * Plain holder for an order: an agent id, an order id and a request string, all kept as strings
 * with no checks.
 */
package com.solmera.xyclient.xytv.ui.bean;

public class OrderItem {

    private String agent_id;
    private String order_id;
    private String request_string;

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getRequest_string() {
        return request_string;
    }

    public void setRequest_string(String request_string) {
        this.request_string = request_string;
    }

    /**
     * Wraps each field in single quotes; a null field appears as the text null.
     */
    @Override
    public String toString() {
        return "OrderItem{" +
                "agent_id='" + agent_id + '\'' +
                ", order_id='" + order_id + '\'' +
                ", request_string='" + request_string + '\'' +
                '}';
    }

    public OrderItem() {
    }

    /**
     * Leaves agent_id null, so toString prints it as agent_id='null'.
     */
    public OrderItem(String order_id, String request_string) {
        this.order_id = order_id;
        this.request_string = request_string;
    }

    /**
     * Sets all three fields exactly as given, with no trimming or null checks.
     */
    public OrderItem(String agent_id, String order_id, String request_string) {
        this.agent_id = agent_id;
        this.order_id = order_id;
        this.request_string = request_string;
    }
}
