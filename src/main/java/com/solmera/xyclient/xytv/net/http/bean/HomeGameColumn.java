/*
 * Holds one section of a page as plain fields with accessors: a numeric section type and title,
 * optional tags, a jump target described by the jump fields, and a list of CommonJumpItem cells,
 * each wrapping an Anchor and a UserInfo. None of the fields are checked or cross-linked here.
 */
package com.solmera.xyclient.xytv.net.http.bean;

import java.util.List;

/**
 * Section of the game home page.
 */
public class HomeGameColumn {
    private int sections_type;
    private String title;
    /**
     * Each GameTagItem carries its gameid and tagid as strings, while this class has tagid as a
     * string and game_id as an int, so matching game_id against a tag's gameid needs a conversion.
     */
    private List<GameTagItem> tag;
    private String tagid;
    private int game_id;
    private String uid;
    private int jump_type;
    private String jump_url;
    private String jump_topbar_title;
    /**
     * list and tag stay null when their keys are absent from the JSON, rather than becoming empty
     * lists.
     */
    private List<CommonJumpItem> list;

    public int getSections_type() {
        return sections_type;
    }

    public void setSections_type(int sections_type) {
        this.sections_type = sections_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<GameTagItem> getTag() {
        return tag;
    }

    public void setTag(List<GameTagItem> tag) {
        this.tag = tag;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getJump_type() {
        return jump_type;
    }

    public void setJump_type(int jump_type) {
        this.jump_type = jump_type;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public String getJump_topbar_title() {
        return jump_topbar_title;
    }

    public void setJump_topbar_title(String jump_topbar_title) {
        this.jump_topbar_title = jump_topbar_title;
    }

    public List<CommonJumpItem> getList() {
        return list;
    }

    public void setList(List<CommonJumpItem> list) {
        this.list = list;
    }
}
