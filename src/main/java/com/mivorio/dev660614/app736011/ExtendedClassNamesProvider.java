package com.mivorio.dev660614.app736011;

/**
 * Marker interface extending ClassNamesProvider.
 */
public interface ExtendedClassNamesProvider extends ClassNamesProvider {
}
