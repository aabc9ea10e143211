/*
 * Reports whether bit 3 (value 8) is set; 12 gives true, 7 gives false.
 */
package com.mivorio.dev660614.app736011;

public final class BitFlags {
    public static boolean hasFlag(int flag) {
        return (flag & 8) != 0;
    }
}
