/* Stand-in for SoLoader's DoNotOptimize annotation (see SoLoader). */
package com.facebook.soloader;

public @interface DoNotOptimize {
}
