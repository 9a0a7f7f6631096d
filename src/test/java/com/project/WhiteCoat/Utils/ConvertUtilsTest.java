/*
 * Checks ConvertUtils number parsing: valid text is converted, "4x" falls back to the given
 * default 7, and the one-argument double form returns 0.0 for an empty string.
 */
package com.project.WhiteCoat.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConvertUtilsTest {
    @Test
    public void numbersFallBackToTheDefaultOnBadInput() {
        ConvertUtils utils = ConvertUtils.getInstance();
        assertEquals(42, utils.parseStringToInt("42"));
        assertEquals(7, utils.parseStringToInt("4x", 7));
        assertEquals(0.0, utils.parseStringToDouble(""), 0);
    }
}
