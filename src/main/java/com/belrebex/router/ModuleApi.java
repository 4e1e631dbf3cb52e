package com.belrebex.router;

/**
 * A service one part of the app offers the others through ModuleRegistry, registered under its
 * interface class.
 */
public interface ModuleApi {
}
