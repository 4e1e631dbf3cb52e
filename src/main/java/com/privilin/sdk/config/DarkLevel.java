/*
 * Maps dark levels 1 to 5 to enum constants, with DARK_LEVEL_FALSE for any other value; toString
 * gives the stored number.
 */
package com.privilin.sdk.config;

public enum DarkLevel {
    DARK_LEVEL_FALSE(-1),
    DARK_LEVEL_1(1),
    DARK_LEVEL_2(2),
    DARK_LEVEL_3(3),
    DARK_LEVEL_4(4),
    DARK_LEVEL_5(5);
    
    private int value;

    private DarkLevel(int darkLevelEnum) {
        this.value = darkLevelEnum;
    }

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }

    /**
     * DARK_LEVEL_FALSE and null both give 255, not the -1 that DARK_LEVEL_FALSE.toString() shows;
     * fromValue(255) then returns DARK_LEVEL_FALSE again.
     */
    public static int toValue(DarkLevel darkRank) {
        if (darkRank == DARK_LEVEL_1) {
            return 1;
        }
        if (darkRank == DARK_LEVEL_2) {
            return 2;
        }
        if (darkRank == DARK_LEVEL_3) {
            return 3;
        }
        if (darkRank == DARK_LEVEL_4) {
            return 4;
        }
        if (darkRank == DARK_LEVEL_5) {
            return 5;
        }
        return 255;
    }

    /**
     * Any int outside 1 to 5, such as 0, -1 or 255, gives DARK_LEVEL_FALSE.
     */
    public static DarkLevel fromValue(int value) {
        switch (value) {
            case 1:
                return DARK_LEVEL_1;
            case 2:
                return DARK_LEVEL_2;
            case 3:
                return DARK_LEVEL_3;
            case 4:
                return DARK_LEVEL_4;
            case 5:
                return DARK_LEVEL_5;
            default:
                return DARK_LEVEL_FALSE;
        }
    }
}
