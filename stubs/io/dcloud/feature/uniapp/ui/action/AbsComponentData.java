/*
 * Stand-in for the uni-app runtime's component data: the attributes that the page gives the
 * component.
 */
package io.dcloud.feature.uniapp.ui.action;

import java.util.Map;

public class AbsComponentData {
    private final Map<String, Object> mAttrs;

    public AbsComponentData(Map<String, Object> attrs) {
        mAttrs = attrs;
    }

    public Map<String, Object> getAttrs() {
        return mAttrs;
    }
}
