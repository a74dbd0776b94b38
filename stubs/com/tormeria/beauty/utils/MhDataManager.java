/*
 * Stand-in for the beauty SDK's renderer and its settings. No renderer runs here: it logs each
 * value and effect that it is given, and hands each frame's texture back unchanged.
 */
package com.tormeria.beauty.utils;

import android.content.Context;
import android.util.Log;

import com.tormeria.beauty.bean.MeiYanValueBean;

import java.util.Map;

/**
 * In this stub every setter only logs, and render returns the texture id it was given, so frames
 * pass through unfiltered.
 */
public class MhDataManager {
    private static final String TAG = "MhDataManager";
    private static final MhDataManager INSTANCE = new MhDataManager();
    private MeiYanValueBean mMeiYanValue;

    public static MhDataManager getInstance() {
        return INSTANCE;
    }

    public void create(Context context) {
        if (mMeiYanValue == null) {
            mMeiYanValue = new MeiYanValueBean();
        }
        Log.i(TAG, "create");
    }

    public void release() {
        Log.i(TAG, "release");
    }

    public int render(int textureId, int width, int height) {
        Log.i(TAG, "render texture " + textureId + " " + width + "x" + height);
        return textureId;
    }

    public MeiYanValueBean getMeiYanValue() {
        return mMeiYanValue;
    }

    public MhDataManager useMeiYan() {
        return this;
    }

    public void notifyMeiYanChanged() {
        // This needs create to have run first, because the bean stays null until then.
        for (Map.Entry<String, Integer> entry : mMeiYanValue.values.entrySet()) {
            apply(entry.getKey(), entry.getValue());
        }
    }

    private void apply(String name, Object value) {
        Log.i(TAG, "set" + name + " " + value);
    }

    public void setMeiBai(int value) { apply("MeiBai", value); }

    public void setMoPi(int value) { apply("MoPi", value); }

    public void setHongRun(int value) { apply("HongRun", value); }

    public void setLiangDu(int value) { apply("LiangDu", value); }

    public void setDaYan(int value) { apply("DaYan", value); }

    public void setMeiMao(int value) { apply("MeiMao", value); }

    public void setYanJu(int value) { apply("YanJu", value); }

    public void setYanJiao(int value) { apply("YanJiao", value); }

    public void setShouLian(int value) { apply("ShouLian", value); }

    public void setZuiXing(int value) { apply("ZuiXing", value); }

    public void setShouBi(int value) { apply("ShouBi", value); }

    public void setXiaBa(int value) { apply("XiaBa", value); }

    public void setETou(int value) { apply("ETou", value); }

    public void setChangBi(int value) { apply("ChangBi", value); }

    public void setXueLian(int value) { apply("XueLian", value); }

    public void setKaiYanJiao(int value) { apply("KaiYanJiao", value); }

    public void setFilter(int filterId) { apply("Filter", filterId); }

    public void setTeXiao(int index) { apply("TeXiao", index); }

    public void setWater(int res, int pos) { apply("Water", res + " at " + pos); }

    public void setHaHa(int index, boolean enable) { apply("HaHa", index + " " + enable); }

    public void setTieZhi(String name, String key) { apply("TieZhi", name); }
}
