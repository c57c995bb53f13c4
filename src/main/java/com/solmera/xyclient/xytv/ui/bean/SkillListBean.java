/*
 * Plain get/set bean for one skill: game id, skill category id, name, icon and review status. The
 * underscored names stay as they are in the getters and setters.
 */
package com.solmera.xyclient.xytv.ui.bean;

/**
 * A skill of the user; check_status 0 pending, 1 passed, 2 refused.
 */
public class SkillListBean {
    private int game_id;
    private int skill_cid;
    private String skill_name;
    private String skill_icon;
    /**
     * Defaults to 0, the pending state in the class note, when it is never set.
     */
    private int check_status;

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public int getSkill_cid() {
        return skill_cid;
    }

    public void setSkill_cid(int skill_cid) {
        this.skill_cid = skill_cid;
    }

    public String getSkill_name() {
        return skill_name;
    }

    public void setSkill_name(String skill_name) {
        this.skill_name = skill_name;
    }

    public String getSkill_icon() {
        return skill_icon;
    }

    public void setSkill_icon(String skill_icon) {
        this.skill_icon = skill_icon;
    }

    public int getCheck_status() {
        return check_status;
    }

    public void setCheck_status(int check_status) {
        this.check_status = check_status;
    }
}
