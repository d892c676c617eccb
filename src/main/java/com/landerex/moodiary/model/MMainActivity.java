/*
 * Holds no state and no behaviour; its only member is an empty constructor.
 */
package com.landerex.moodiary.model;

public class MMainActivity {
    public MMainActivity() {
    }
}
