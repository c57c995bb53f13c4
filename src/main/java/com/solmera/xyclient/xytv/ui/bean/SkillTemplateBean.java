/*
 * Models a skill authentication template as nested mutable objects: an int flag, a list of
 * per-skill entries and one default-template object. The three classes are plain get/set holders
 * with no logic, so a value read back is exactly what was set, or null or 0 when nothing was set.
 */
package com.solmera.xyclient.xytv.ui.bean;

import java.util.List;

/**
 * 解析技能认证模板json
 *
 */
public class SkillTemplateBean {
    private int is_authenticated;
    private List<Skill_info> skill_info;
    /**
     * The field and its accessors use the name default1, not the type name defaultTemp, so callers
     * reach the default template through getDefault1 and setDefault1.
     */
    private SkillTemplateBean.defaultTemp default1;


    /**
     * Like defaultTemp, this is a non-static, package-private inner class: instances are tied to
     * an enclosing SkillTemplateBean, and only this package can name the element type that
     * getSkill_info returns.
     */
    class Skill_info{
        private int skill_id;
        private String skill_pic;
        private String skill_voice;
        /**
         * Here the level is a single String, whereas defaultTemp holds skill_level as a
         * List<String>, so the two values cannot be assigned to each other directly.
         */
        private String skill_level;
        private String skill_des;
        private int f_voice_secs;

        public int getSkill_id() {
            return skill_id;
        }

        public void setSkill_id(int skill_id) {
            this.skill_id = skill_id;
        }

        public String getSkill_pic() {
            return skill_pic;
        }

        public void setSkill_pic(String skill_pic) {
            this.skill_pic = skill_pic;
        }

        public String getSkill_voice() {
            return skill_voice;
        }

        public void setSkill_voice(String skill_voice) {
            this.skill_voice = skill_voice;
        }

        public String getSkill_level() {
            return skill_level;
        }

        public void setSkill_level(String skill_level) {
            this.skill_level = skill_level;
        }

        public String getSkill_des() {
            return skill_des;
        }

        public void setSkill_des(String skill_des) {
            this.skill_des = skill_des;
        }

        public int getF_voice_secs() {
            return f_voice_secs;
        }

        public void setF_voice_secs(int f_voice_secs) {
            this.f_voice_secs = f_voice_secs;
        }
    }

    class defaultTemp{
        private String game_id;
        private int skill_cid;
        private String skill_name;
        private String skill_default_des;
        private String skill_default_pic;
        /**
         * This is the list form of skill_level; Skill_info keeps only one String under the same
         * name.
         */
        private List<String> skill_level;

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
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


        public String getSkill_default_des() {
            return skill_default_des;
        }

        public void setSkill_default_des(String skill_default_des) {
            this.skill_default_des = skill_default_des;
        }

        public String getSkill_default_pic() {
            return skill_default_pic;
        }

        public void setSkill_default_pic(String skill_default_pic) {
            this.skill_default_pic = skill_default_pic;
        }

        public List<String> getSkill_level() {
            return skill_level;
        }

        public void setSkill_level(List<String> skill_level) {
            this.skill_level = skill_level;
        }
    }

    public int getIs_authenticated() {
        return is_authenticated;
    }

    public void setIs_authenticated(int is_authenticated) {
        this.is_authenticated = is_authenticated;
    }

    /**
     * Returns the stored list reference, so edits made through it change this bean; the result is
     * null until the list is set.
     */
    public List<SkillTemplateBean.Skill_info> getSkill_info() {
        return skill_info;
    }

    public void setSkill_info(List<SkillTemplateBean.Skill_info> skill_info) {
        this.skill_info = skill_info;
    }

    public SkillTemplateBean.defaultTemp getDefault1() {
        return default1;
    }

    public void setDefault1(SkillTemplateBean.defaultTemp default1) {
        this.default1 = default1;
    }

}
