/*
 * Empty view contract extending BaseView; it adds no methods of its own.
 */
package com.landerex.moodiary.view;

public interface VFragment3 extends BaseView {

}
