/*
 * Stand-in for the beauty SDK's watermark: a name, its image resource and its position.
 */
package com.tormeria.beauty.bean;

public class WatermarkBean {
    private final String name;
    private final int res;
    private final int pos;

    public WatermarkBean(String name, int res, int pos) {
        this.name = name;
        this.res = res;
        this.pos = pos;
    }

    public String getName() {
        return name;
    }

    public int getRes() {
        return res;
    }

    public int getPos() {
        return pos;
    }
}
