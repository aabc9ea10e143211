/*
 * Makes a Palette serializable by writing its swatches and target list by hand and rebuilding the
 * Palette on read. Targets cannot be written directly, so each is reduced to a string key built
 * from its ten scoring values. A static map from key back to the known Target lets readObject
 * restore them. Only targets registered in that map can be read back.
 */
package com.mivorio.dev660614.app736011;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serializable version of a palette object.
 */
final class SerializablePalette implements Serializable {
    /**
     * Filled once in the static block with six standard and eight custom targets. A target whose
     * ten values equal an earlier one's produces the same key and replaces it here.
     */
    private static final Map<String, Target> swatchByKey = new HashMap<>();

    static {
        // Standard Palette swatches
        swatchByKey.put(swatchKey(Target.VIBRANT), Target.VIBRANT);
        swatchByKey.put(swatchKey(Target.LIGHT_VIBRANT), Target.LIGHT_VIBRANT);
        swatchByKey.put(swatchKey(Target.DARK_VIBRANT), Target.DARK_VIBRANT);
        swatchByKey.put(swatchKey(Target.MUTED), Target.MUTED);
        swatchByKey.put(swatchKey(Target.DARK_MUTED), Target.DARK_MUTED);
        swatchByKey.put(swatchKey(Target.LIGHT_MUTED), Target.LIGHT_MUTED);

        // Custom swatches
        swatchByKey.put(swatchKey(PaletteTargets.FIRST), PaletteTargets.FIRST);
        swatchByKey.put(swatchKey(PaletteTargets.SECOND), PaletteTargets.SECOND);
        swatchByKey.put(swatchKey(PaletteTargets.THIRD), PaletteTargets.THIRD);
        swatchByKey.put(swatchKey(PaletteTargets.FOURTH), PaletteTargets.FOURTH);
        swatchByKey.put(swatchKey(PaletteTargets.FIFTH), PaletteTargets.FIFTH);
        swatchByKey.put(swatchKey(PaletteTargets.SIXTH), PaletteTargets.SIXTH);
        swatchByKey.put(swatchKey(PaletteTargets.SEVENTH), PaletteTargets.SEVENTH);
        swatchByKey.put(swatchKey(PaletteTargets.EIGHTH), PaletteTargets.EIGHTH);

    }

    /**
     * Set by the constructor for writing and replaced in readObject; the decoders read it
     * directly.
     */
    Palette palette;

    public SerializablePalette(Palette p) {
        palette = p;
    }

    /**
     * Palette itself is not Serializable: its swatches (rgb and population) are written, then the
     * key of each of its targets, in the palette's order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        List<Palette.Swatch> swatches = palette.getSwatches();
        // The count comes first so readObject knows how many rgb and population pairs follow.
        out.writeInt(swatches.size());
        for (Palette.Swatch swatch : swatches) {
            out.writeInt(swatch.getRgb());
            out.writeInt(swatch.getPopulation());
        }
        List<Target> targets = palette.getTargets();
        out.writeInt(targets.size());
        for (Target target : targets) {
            out.writeUTF(swatchKey(target));
        }
    }

    /**
     * Rebuilds the palette from the written swatches and scores them again for the same targets,
     * so each target gets the swatch it had in the palette that was written.
     */
    private void readObject(ObjectInputStream in) throws IOException {
        int swatchCount = in.readInt();
        List<Palette.Swatch> swatches = new ArrayList<>(swatchCount);
        for (int i = 0; i < swatchCount; i++) {
            // Java evaluates arguments left to right, so the first int read is the rgb and the
            // second the population, matching the order writeObject used.
            swatches.add(new Palette.Swatch(in.readInt(), in.readInt()));
        }
        // Building from existing swatches skips bitmap quantization; the builder then scores these
        // swatches for each target added below.
        Palette.Builder builder = new Palette.Builder(swatches);
        int targetCount = in.readInt();
        for (int i = 0; i < targetCount; i++) {
            Target target = swatchByKey.get(in.readUTF());
            // A key that maps to no registered target aborts deserialization instead of silently
            // dropping the target.
            if (target == null) {
                throw new InvalidObjectException("Unknown palette target");
            }
            builder.addTarget(target);
        }
        palette = builder.generate();
    }

    /**
     * Joins isExclusive and the nine weight, lightness and saturation values with underscores, so
     * any two targets with equal values share one key.
     */
    private static String swatchKey(Target swatch) {
        StringBuilder sb = new StringBuilder();
        sb.append(swatch.isExclusive()).
                append("_").append(swatch.getPopulationWeight()).
                append("_").append(swatch.getLightnessWeight()).
                append("_").append(swatch.getMinimumLightness()).
                append("_").append(swatch.getTargetLightness()).
                append("_").append(swatch.getMaximumLightness()).
                append("_").append(swatch.getSaturationWeight()).
                append("_").append(swatch.getMinimumSaturation()).
                append("_").append(swatch.getTargetSaturation()).
                append("_").append(swatch.getMaximumSaturation());
        return sb.toString();
    }
}
