package com.mivorio.dev660614.app736011;

import android.content.Context;

/**
 * Provides an array of class names.
 */
public interface ClassNamesProvider {

    /**
     * ExtendedClassNamesProvider adds nothing to this contract.
     */
    String[] getClassNamesArray(Context context);
}
