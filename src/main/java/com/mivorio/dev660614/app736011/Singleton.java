/*
 * Holder-class singleton: the instance is created when InstanceHolder is first initialized.
 */
package com.mivorio.dev660614.app736011;

public final class Singleton {
    private Singleton() {
    }

    static final class InstanceHolder {
        public static final Singleton instance = new Singleton();
    }
}
