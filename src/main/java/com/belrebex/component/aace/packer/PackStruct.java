package com.belrebex.component.aace.packer;

/**
 * The name some generated structs implement; the same contract as {@link Packable}.
 */
public interface PackStruct extends Packable {
}
