/*
 * Describes one entry of a game list: its id, name, icon path, type, sections and a selection flag
 * held as text. isSelected turns that flag into a boolean by parsing it and comparing the result
 * with GAME_SELECTED.
 */
package com.solmera.xyclient.xytv.net.http.bean;

/**
 * GameListItem：游戏列表item bean
 * <p/>
 * game_id:游戏id
 * game_name:游戏的名字
 * game_icon:游戏的图标path
 * game_selected:游戏是否被选中的标志   1:表示选中   0:代表未选中
 */
public class GameListItem {

    /**
     * Compared against the parsed game_selected. Only the value 1 counts as selected, so any other
     * number, not just 0, reads as unselected.
     */
    public static final int GAME_SELECTED = 1;
    public static final int GAME_UNSELECTED = 0;

    private String game_id;
    private String game_name;
    private String game_icon;
    /**
     * Stored as a String, not an int, so it must hold a decimal integer before isSelected is
     * called.
     */
    private String game_selected;
    private String game_type;
    private String sections;

    public GameListItem() {
        super();
    }

    /**
     * Sets every field except game_type, which stays null until setGame_type is called.
     */
    public GameListItem(String game_id, String game_name, String game_icon, String game_selected, String sections) {
        super();
        this.game_id = game_id;
        this.game_name = game_name;
        this.game_icon = game_icon;
        this.game_selected = game_selected;
        this.sections = sections;
    }

    public String getGame_type() {
        return game_type;
    }

    public void setGame_type(String game_type) {
        this.game_type = game_type;
    }

    public String getSections() {
        return sections;
    }

    public void setSections(String sections) {
        this.sections = sections;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getGame_icon() {
        return game_icon;
    }

    public void setGame_icon(String game_icon) {
        this.game_icon = game_icon;
    }

    public String getGame_selected() {
        return game_selected;
    }

    public void setGame_selected(String game_selected) {
        this.game_selected = game_selected;
    }

    public boolean isSelected() {
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text. So
        // "1" gives true, "0" and "2" give false, and " 1" with a leading space throws.
        return Integer.parseInt(getGame_selected()) == GAME_SELECTED;
    }

    @Override
    public String toString() {
        return "GameListItem{" +
                "game_id='" + game_id + '\'' +
                ", game_name='" + game_name + '\'' +
                ", game_icon='" + game_icon + '\'' +
                ", game_selected='" + game_selected + '\'' +
                ", game_type='" + game_type + '\'' +
                ", sections='" + sections + '\'' +
                '}';
    }
}
