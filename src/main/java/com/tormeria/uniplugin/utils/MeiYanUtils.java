/*
 * Looks up beauty effect names by their position in string arrays from the beauty library's
 * resources, and builds the watermark list from three parallel arrays. initMeiYanData must run
 * before any lookup; until then every index is 0 and the watermark list is empty.
 */
package com.tormeria.uniplugin.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import com.tormeria.beauty.bean.WatermarkBean;
import com.tormeria.beautylibrary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The names of the filters, special effects, distortions and watermarks, loaded from the
 * resources. Each of the first three lists starts with the "none" entry, so an index of 0 means
 * none, and an unknown name gives 0 too.
 */
public class MeiYanUtils {
    /**
     * Empty until initMeiYanData replaces them; the three name lists then become fixed-size views
     * over the resource arrays.
     */
    private static List<String> sFilters = new ArrayList<>();
    private static List<String> sSpecially = new ArrayList<>();
    private static List<String> sDistortions = new ArrayList<>();
    private static List<WatermarkBean> sWatermarks = new ArrayList<>();

    public static void initMeiYanData(Context context) {
        Resources resources = context.getResources();
        sFilters = Arrays.asList(resources.getStringArray(R.array.beauty_filters));
        sSpecially = Arrays.asList(resources.getStringArray(R.array.beauty_specially));
        sDistortions = Arrays.asList(resources.getStringArray(R.array.beauty_distortions));
        String[] names = resources.getStringArray(R.array.beauty_watermark_names);
        TypedArray images = resources.obtainTypedArray(R.array.beauty_watermark_images);
        int[] positions = resources.getIntArray(R.array.beauty_watermark_positions);
        List<WatermarkBean> watermarks = new ArrayList<>();
        // Names, images and positions are index-aligned, and the positions array must be at least
        // as long as the names; an entry with no image resource gets id 0.
        for (int i = 0; i < names.length; i++) {
            // Raw positions go through TXLiveUtils.getWatermarkPos; RulesTest expects the third
            // entry, Orange, to end at 2004.
            watermarks.add(new WatermarkBean(names[i], images.getResourceId(i, 0), TXLiveUtils.getWatermarkPos(positions[i])));
        }
        // Gives the TypedArray back to the framework; the ids were already copied into the beans.
        images.recycle();
        sWatermarks = watermarks;
    }

    public static int getFilterId(String name) {
        return indexOf(sFilters, name);
    }

    public static int getSpeciallyIndex(String name) {
        return indexOf(sSpecially, name);
    }

    public static int getDistortionIndex(String name) {
        return indexOf(sDistortions, name);
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public static List<WatermarkBean> getWatermarks() {
        return sWatermarks;
    }

    /**
     * indexOf gives -1 for an unknown or null name and the first index for a duplicate; max turns
     * -1 into 0, so Unknown gives the same 0 as None.
     */
    private static int indexOf(List<String> names, String name) {
        return Math.max(names.indexOf(name), 0);
    }
}
