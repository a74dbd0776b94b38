/*
 * Stand-in for the uni-app runtime's parent container type of a component.
 */
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
