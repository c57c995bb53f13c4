/*
 * Works in three steps. doInBackground, on a worker thread, stores the preset names and parses the
 * asset with fastjson. onPostExecute, on the UI thread, shows a province picker on the matching
 * name. Picking a province opens a city picker, and picking a city posts the result on EventBus.
 * selectedProvince and selectedCity are written on the worker thread and read later on the UI
 * thread, after AsyncTask hands over the result.
 */
package com.solmera.xyclient.xytv.utils;

import android.app.Activity;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.core.event.EditInfoEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.picker.SinglePicker;

/**
 * Loads the hometown list (assets/city.json: [{"name":"省","cities":["市",...]},...]) off the UI
 * thread, then lets the user pick a province and then a city, starting at the two names given to
 * execute. The choice is posted as EditInfoEvent(province + "\t" + city, EDIT_HOMETOWN_OK).
 */
public class AddressInitTask extends AsyncTask<String, Void, List<AddressInitTask.Province>> {
    private static final String TAG = "AddressInitTask";
    private static final String ADDRESS_FILE = "city.json";
    private final Activity activity;
    /**
     * The bundled list has provinces and cities only, so no county is asked either way.
     */
    private final boolean hideCounty;
    private String selectedProvince = "";
    private String selectedCity = "";

    public AddressInitTask(Activity activity, boolean hideCounty) {
        this.activity = activity;
        this.hideCounty = hideCounty;
    }

    @Override
    protected List<Province> doInBackground(String... params) {
        // Missing arguments leave the presets unset; a single argument presets only the province.
        if (params != null) {
            if (params.length > 0) {
                selectedProvince = params[0];
            }
            if (params.length > 1) {
                selectedCity = params[1];
            }
        }
        InputStream in = null;
        try {
            in = activity.getAssets().open(ADDRESS_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // The whole file is read into memory before parsing, since parseArray takes one
            // string.
            return JSON.parseArray(out.toString("UTF-8"), Province.class);
        } catch (IOException e) {
            LogPrint.e(TAG, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    @Override
    protected void onPostExecute(final List<Province> provinces) {
        // Showing a dialog on an activity that is finishing could fail, so the task quietly ends;
        // a null list from a read error also ends here.
        if (provinces == null || provinces.isEmpty() || activity.isFinishing()) {
            return;
        }
        List<String> names = new ArrayList<>();
        // Index 0 is the fallback when no name matches; with duplicate names the last match wins.
        int selected = 0;
        for (int i = 0; i < provinces.size(); i++) {
            names.add(provinces.get(i).getName());
            if (provinces.get(i).getName().equals(selectedProvince)) {
                selected = i;
            }
        }
        SinglePicker<String> picker = new SinglePicker<>(activity, names);
        picker.setSelectedIndex(selected);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // index is a position in names, which was built in the same order as provinces.
                showCityPicker(provinces.get(index));
            }
        });
        picker.show();
    }

    private void showCityPicker(final Province province) {
        // A null city list is treated as empty.
        final List<String> cities = province.getCities() == null ? new ArrayList<String>() : province.getCities();
        if (cities.isEmpty()) {
            // A province without cities reports its own name as the city too, for example "A\tA".
            postResult(province.getName(), province.getName());
            return;
        }
        // indexOf gives -1 for an unknown city, which max turns into the first entry.
        int selected = Math.max(0, cities.indexOf(selectedCity));
        SinglePicker<String> picker = new SinglePicker<>(activity, cities);
        picker.setSelectedIndex(selected);
        picker.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                postResult(province.getName(), item);
            }
        });
        picker.show();
    }

    private void postResult(String province, String city) {
        // Example: province "A" and city "B" post the text "A\tB".
        EventBus.getDefault().post(new EditInfoEvent(province + "\t" + city, EditInfoEvent.EDIT_HOMETOWN_OK));
    }

    /**
     * One entry of city.json.
     */
    public static class Province {
        private String name;
        private List<String> cities;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getCities() {
            return cities;
        }

        public void setCities(List<String> cities) {
            this.cities = cities;
        }
    }
}
