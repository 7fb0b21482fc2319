/*
 * Picks the resource key for each wizard image to suit the screen's pixel density. Each constant
 * looks itself up in one of the static per-density maps. On platforms other than Windows, and when
 * no display is available, the 100 map is always used.
 */
package com.mathworks.wizard;

import com.mathworks.instutil.Platform;
import com.mathworks.wizard.resources.WizardResourceKeys;

import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides image resources for different DPIs and platforms via encapsulation of the logic and the maps for the
 * different strings.
 */
public enum ImageResourceRetriever {
    MAIN_IMAGE,
    FOOTER_IMAGE,
    MCR_MAIN_IMAGE;

    private static final Map<ImageResourceRetriever, WizardResourceKeys> dpi_100 = new HashMap<>();
    private static final Map<ImageResourceRetriever, WizardResourceKeys> dpi_125 = new HashMap<>();
    private static final Map<ImageResourceRetriever, WizardResourceKeys> dpi_150 = new HashMap<>();
    private static final Map<ImageResourceRetriever, WizardResourceKeys> dpi_200 = new HashMap<>();
    private static final Map<ImageResourceRetriever, WizardResourceKeys> dpi_250 = new HashMap<>();


    static {
        dpi_100.put(MAIN_IMAGE, WizardResourceKeys.MAIN_IMAGE_100);
        dpi_100.put(FOOTER_IMAGE, WizardResourceKeys.FOOTER_IMAGE_100);
        dpi_100.put(MCR_MAIN_IMAGE, WizardResourceKeys.FOOTER_IMAGE_100);

        dpi_125.put(MAIN_IMAGE, WizardResourceKeys.MAIN_IMAGE_125);
        dpi_125.put(FOOTER_IMAGE, WizardResourceKeys.FOOTER_IMAGE_125);
        dpi_125.put(MCR_MAIN_IMAGE, WizardResourceKeys.FOOTER_IMAGE_125);

        dpi_150.put(MAIN_IMAGE, WizardResourceKeys.MAIN_IMAGE_150);
        dpi_150.put(FOOTER_IMAGE, WizardResourceKeys.FOOTER_IMAGE_150);
        dpi_150.put(MCR_MAIN_IMAGE, WizardResourceKeys.FOOTER_IMAGE_150);

        dpi_200.put(MAIN_IMAGE, WizardResourceKeys.MAIN_IMAGE_200);
        dpi_200.put(FOOTER_IMAGE, WizardResourceKeys.FOOTER_IMAGE_200);
        dpi_200.put(MCR_MAIN_IMAGE, WizardResourceKeys.FOOTER_IMAGE_200);
    }

    /**
     * The logic for resolving from platform + dpi -> string key
     */
    public WizardResourceKeys getString(final Platform platform) {
        WizardResourceKeys returnValue;
        if (!platform.isWindows()) {
            returnValue = dpi_100.get(this);
        } else {
            try {
                // Works on Windows only, because other platforms never reach this density check.
                final int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
                // The cut-offs are 96 dpi scaled by 1.0, 1.25 and 1.5, which are 96, 120 and 144.
                // For example, 130 dpi is above 120 and no more than 144, so the 150 map is used.
                if (dpi <= 96) {
                    returnValue = dpi_100.get(this);
                } else if (dpi <= 120) {
                    returnValue = dpi_125.get(this);
                } else if (dpi <= 144) {
                    returnValue = dpi_150.get(this);
                } else { // greater than 144
                    returnValue = dpi_200.get(this);
                }
            }catch(HeadlessException e){
                returnValue = dpi_100.get(this);
            }
        }
        return returnValue;
    }
}
