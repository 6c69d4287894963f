/*
 * Reuses MainSettingsActivity unchanged under a separate activity class.
 */
package com.nortenix.advancedsavebatterych;

public class DialogSettingsActivity extends MainSettingsActivity {

}
