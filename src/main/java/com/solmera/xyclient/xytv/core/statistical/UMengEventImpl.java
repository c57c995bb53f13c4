/*
 * Sends analytics events to MobclickAgent by overriding the no-op methods of StatisticalWrapper.
 * Each override calls the empty base method first and then the MobclickAgent equivalent. Richer
 * overloads are reduced to the simpler calls.
 */
package com.solmera.xyclient.xytv.core.statistical;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Event stat impl
 */
public class UMengEventImpl extends StatisticalWrapper {
    /**
     * Context上下文 String eventId事件Id
     */
    @Override
    public void onEvent(Context con, String eventId) {
        super.onEvent(con, eventId);
        MobclickAgent.onEvent(con, eventId);
    }

    /**
     * Context上下文 String eventId事件Id , HashMap<String,String>自定义参数（k-v值）
     */
    @Override
    public void onEvent(Context con, String eventId, HashMap<String, String> map) {
        super.onEvent(con, eventId, map);
        MobclickAgent.onEvent(con, eventId, map);
    }

    @Override
    public void onEventValue(Context con, String eventId, Map<String, String> map, int label) {
        // Only the empty base method is called, so value events are not reported anywhere.
        super.onEventValue(con, eventId, map, label);
    }

    /**
     * 具体参数见官方文档
     */
    @Override
    public void onEvent(Context con, String eventId, String eventTypeId, String eventTypeValue) {
        super.onEvent(con, eventId, eventTypeId, eventTypeValue);
        // The type id becomes the single key and the type value its entry. For example, ("Tab",
        // "Hot") is sent as the parameter map {Tab=Hot} through the map overload.
        HashMap<String, String> hMap = new HashMap<>();
        hMap.put(eventTypeId, eventTypeValue);
        onEvent(con, eventId, hMap);
    }

    @Override
    public void onEvent(Context con, String eventId, String eventLabel) {
        super.onEvent(con, eventId, eventLabel);
        MobclickAgent.onEvent(con, eventId, eventLabel);
    }

    @Override
    public void onEventBegin(Context con, String eventId) {
        super.onEventBegin(con, eventId);
        // This records an ordinary count event, the same call as onEvent, rather than a timed
        // duration. Begin and end are therefore counted as separate occurrences of the same id.
        MobclickAgent.onEvent(con, eventId);
    }

    @Override
    public void onEventEnd(Context con, String eventId) {
        super.onEventEnd(con, eventId);
        MobclickAgent.onEvent(con, eventId);
    }

    @Override
    public void onEventBegin(Context con, String eventId, String eventLabel) {
        super.onEventBegin(con, eventId, eventLabel);
        // The labelled begin and end also send plain labelled count events, just like onEvent with
        // a label.
        MobclickAgent.onEvent(con, eventId, eventLabel);
    }

    @Override
    public void onEventEnd(Context con, String eventId, String eventLabel) {
        super.onEventEnd(con, eventId, eventLabel);
        MobclickAgent.onEvent(con, eventId, eventLabel);
    }

}
