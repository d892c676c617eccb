/*
 * Marker interface that the view contracts extend; it declares no methods.
 */
package com.landerex.moodiary.view;

public interface BaseView {
}
