/*
 * Exercises LiveHelper's static helpers under Robolectric. getSetValue turns an option label into
 * the integer handed to the live SDK, and the save/get pairs round-trip through DaoPreference.
 * Several assertions read keys before anything is saved, so each test relies on a fresh preference
 * store, which Robolectric provides by recreating the application for each test.
 */
package com.galnefen.android.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnefen.android.base.GalnefenApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Live settings: option labels to SDK values, and the switches kept in preferences.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GalnefenApplication.class)
public class LiveHelperTest {

    @Test
    public void optionLabelsMapToSdkValues() {
        // Bit rate labels become the label's number times 1000: "1.5M" gives 1500 and "1.8M" gives
        // 1800.
        assertEquals(1500, LiveHelper.getSetValue(ConfigParamType.BIT_RATE, "1.5M"));
        assertEquals(1800, LiveHelper.getSetValue(ConfigParamType.BIT_RATE, "1.8M"));
        // Format codes are not computed from the label text, unlike bit rate and frame rate: 720P
        // gives 16, and the saved-config format gives 4.
        assertEquals(16, LiveHelper.getSetValue(ConfigParamType.FORMAT, LiveConstants.RESOLUTION_720P));
        assertEquals(4, LiveHelper.getSetValue(ConfigParamType.FORMAT, LiveConstants.SAVEDCONFIG_FORMAT));
        assertEquals(25, LiveHelper.getSetValue(ConfigParamType.FRAM_RATE, "25"));
        assertEquals(1, LiveHelper.getSetValue(ConfigParamType.USEBGP, "BGP线路"));
        // An unknown label yields 0 instead of an exception, so 0 also stands for no match.
        assertEquals(0, LiveHelper.getSetValue(ConfigParamType.BIT_RATE, "no such option"));
        // Delay labels drop the trailing "s": "3s" gives 3 and "30s" gives 30.
        assertEquals(3, LiveHelper.getSetValue(ConfigParamType.DELAY, "3s"));
        assertEquals(30, LiveHelper.getSetValue(ConfigParamType.DELAY, "30s"));
        // Pins the default bit rate to the VGA 1000K constant.
        assertEquals(LiveConstants.BITRATE_VGA_1000K, LiveConstants.DEFAULT_BITRATE);
    }

    @Test
    public void switchesAndCameraFacingArePersisted() {
        // Facing defaults to 0. After saving 1, the raw preference holds the string "1", so direct
        // reads through DaoPreference get text, not an int.
        assertEquals(0, LiveHelper.getCameraFacing());
        LiveHelper.saveCameraFacing(1);
        assertEquals(1, LiveHelper.getCameraFacing());
        assertEquals("1", DaoPreference.getKeyValue(DaoPreference.PrefType.KEY_LIVECONFIG_FACING, "0"));

        assertFalse(LiveHelper.isChecked(DaoPreference.PrefType.KEY_LIVECONFIG_MUTE));
        LiveHelper.saveMuteStatus(true);
        assertTrue(LiveHelper.isChecked(DaoPreference.PrefType.KEY_LIVECONFIG_MUTE));
        // only mute and flash are switches
        assertFalse(LiveHelper.isChecked(DaoPreference.PrefType.KEY_LIVECONFIG_FACING));

        // needRecord becomes true once KEY_ALLOWED_VEDIO_RECORD holds ALLOWED_VEDIO_LOCALSAVE_ON.
        assertFalse(LiveHelper.needRecord());
        DaoPreference.setKeyValue(DaoPreference.PrefType.KEY_ALLOWED_VEDIO_RECORD, LiveConstants.ALLOWED_VEDIO_LOCALSAVE_ON);
        assertTrue(LiveHelper.needRecord());

        // Orientation reads as landscape until a value is saved.
        assertEquals(LiveConstants.LIVE_ORIENTATION_LAND, LiveHelper.getLiveOrientation());
        LiveHelper.saveLiveOrientation(LiveConstants.LIVE_ORIENTATION_PORT);
        assertEquals(LiveConstants.LIVE_ORIENTATION_PORT, LiveHelper.getLiveOrientation());
    }

    @Test
    public void emptyPreferenceValuesAreStoredAsEmpty() {
        // Setting null stores an empty string, which getKeyValue returns in place of the default.
        // A key never set still returns the default.
        DaoPreference.setKeyValue(DaoPreference.PrefType.LOGIN_NAME, null);
        assertEquals("", DaoPreference.getKeyValue(DaoPreference.PrefType.LOGIN_NAME, "default"));
        assertEquals("default", DaoPreference.getKeyValue(DaoPreference.PrefType.LOGIN_MOBILE, "default"));
        assertTrue(LiveHelper.isMainAnchor(LiveConstants.ISMAINANCHOR_TRUE));
        assertFalse(LiveHelper.isMainAnchor(LiveConstants.ISMAINANCHOR_FALSE));
    }
}
