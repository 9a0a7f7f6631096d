package com.project.WhiteCoat.Constant;

/**
 * Shared keys and option values of the screens (transitions, camera, bundle keys, document types).
 */
public class Constants {

    /**
     * How a pushed fragment comes in (BaseActivityNew.pushFragment).
     */
    public enum TransitionType {
        NONE,
        /**
         * Any value not handled by BaseActivityNew.pushFragment would come in as that method
         * treats it.
         */
        SLIDE_IN_RIGHT_TO_LEFT
    }

    /**
     * Camera asked for when taking a photo; passed to the camera intent by ordinal (0 = back).
     */
    public enum CameraFacing {
        /**
         * BACK must stay first. The camera intent takes the ordinal, so reordering these swaps the
         * camera.
         */
        BACK,
        FRONT
    }

    public static class BundleKey {
        public static final String CONSULT_PROFILE = "CONSULT_PROFILE";
    }

    /**
     * Kind of document sent by email (DialogSendEmail).
     */
    public static class DocumentType {
        public static final int LAB_RESULT = 1;
    }
}
