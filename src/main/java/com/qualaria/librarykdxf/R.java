package com.qualaria.librarykdxf;

public final class R {
    private R() {
    }

    /**
     * Auto-generated constant for Android resources.
     */
    public static final class string {
        public static final int app_name = 2131755131;

        private string() {
        }
    }
}
