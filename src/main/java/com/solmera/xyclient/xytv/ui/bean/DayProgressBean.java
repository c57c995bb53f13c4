/*
 * Holds one day's progress result: a target finish state, a pending award count, a coin update
 * value and three noble experience figures. It is filled either through the long constructor or by
 * parsing a JSON string, and isValid records whether that parse succeeded. needUpdateExp() applies
 * a range check to the three experience figures.
 */
package com.solmera.xyclient.xytv.ui.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class DayProgressBean {
    private String target_finish_state;// 0 1
    private int award_num_wait_to_get;
    private int updateCoinData;

    private int noble_exp;
    private int before_noble_exp;
    private int after_noble_exp;

    /**
     * Stays false for the no-argument constructor; the JSON constructor sets it from parseJson,
     * and the long constructor takes it as given.
     */
    private boolean isValid = false;

    public DayProgressBean() {
    }

    public boolean isValid() {
        return isValid;
    }

    public DayProgressBean(int after_noble_exp, int award_num_wait_to_get, int before_noble_exp,
                           boolean isValid, int noble_exp, String target_finish_state, int updateCoinData) {
        this.after_noble_exp = after_noble_exp;
        this.award_num_wait_to_get = award_num_wait_to_get;
        this.before_noble_exp = before_noble_exp;
        this.isValid = isValid;
        this.noble_exp = noble_exp;
        this.target_finish_state = target_finish_state;
        this.updateCoinData = updateCoinData;
    }

    public DayProgressBean(String sJson) {
        isValid = parseJson(sJson);
    }

    private boolean parseJson(String sJson) {
        // This local shadows the field, which changes only when the constructor assigns the return
        // value.
        boolean isValid = false;
        // Null or empty input returns false before any field is touched.
        if (sJson == null || sJson.isEmpty())
            return isValid;
        try {
            JSONObject jsonObj = new JSONObject(sJson);
            // getString and getInt throw JSONException for a missing key, so these two keys are
            // required; the optInt reads below give 0 instead.
            target_finish_state = jsonObj.getString("target_finish_state");
            award_num_wait_to_get = jsonObj.getInt("award_num_wait_to_get");

            updateCoinData = jsonObj.optInt("updateCoinData");

            noble_exp = jsonObj.optInt("noble_exp"); //今天累计贡献
            before_noble_exp = jsonObj.optInt("before_noble_exp"); //增加贡献之前的贵族经验
            after_noble_exp = jsonObj.optInt("after_noble_exp");//增加贡献之后的贵族经验

            isValid = true;
        } catch (JSONException e) {
            e.printStackTrace();
            isValid = false;

        }
        return isValid;
    }

    public boolean needUpdateExp() {
        // after_noble_exp must be above 0 while the others may be 0, so JSON lacking all three
        // optional keys gives false; 10, 90 and 100 give true.
        return noble_exp >= 0 && before_noble_exp >= 0 && after_noble_exp > 0;
    }

    public String getTarget_finish_state() {
        return target_finish_state;
    }

    public void setTarget_finish_state(String target_finish_state) {
        this.target_finish_state = target_finish_state;
    }

    public int getAward_num_wait_to_get() {
        return award_num_wait_to_get;
    }

    public void setAward_num_wait_to_get(int award_num_wait_to_get) {
        this.award_num_wait_to_get = award_num_wait_to_get;
    }

    public int getAfter_noble_exp() {
        return after_noble_exp;
    }

    public void setAfter_noble_exp(int after_noble_exp) {
        this.after_noble_exp = after_noble_exp;
    }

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

    public int getUpdateCoinData() {
        return updateCoinData;
    }

    public void setUpdateCoinData(int updateCoinData) {
        this.updateCoinData = updateCoinData;
    }
}
