/*
 * Stand-in for the beauty SDK's beauty values; MhDataManager applies them when notified.
 */
package com.tormeria.beauty.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Each setter's value goes into a map that keeps insertion order by name. A repeated setter
 * replaces the value but keeps its first position.
 */
public class MeiYanValueBean {
    public final Map<String, Integer> values = new LinkedHashMap<>();

    public void setMeiBai(int value) { values.put("MeiBai", value); }

    public void setMoPi(int value) { values.put("MoPi", value); }

    public void setHongRun(int value) { values.put("HongRun", value); }

    public void setDaYan(int value) { values.put("DaYan", value); }

    public void setMeiMao(int value) { values.put("MeiMao", value); }

    public void setYanJu(int value) { values.put("YanJu", value); }

    public void setYanJiao(int value) { values.put("YanJiao", value); }

    public void setShouLian(int value) { values.put("ShouLian", value); }

    public void setZuiXing(int value) { values.put("ZuiXing", value); }

    public void setShouBi(int value) { values.put("ShouBi", value); }

    public void setXiaBa(int value) { values.put("XiaBa", value); }

    public void setETou(int value) { values.put("ETou", value); }

    public void setChangBi(int value) { values.put("ChangBi", value); }

    public void setXueLian(int value) { values.put("XueLian", value); }

    public void setKaiYanJiao(int value) { values.put("KaiYanJiao", value); }
}
