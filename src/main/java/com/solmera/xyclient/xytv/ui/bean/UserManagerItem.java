package com.solmera.xyclient.xytv.ui.bean;

/**
 * A user-management action-sheet entry: its text and the id handed to onItemClick.
 */
public class UserManagerItem {
    private String name;
    private int id;

    public UserManagerItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
