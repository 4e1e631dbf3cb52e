/*
 * Lets a subclass publish itself in the shared ModuleRegistry under the class key that getClazz
 * returns. register caches the key and the module on its first call, and recycle removes that key
 * again.
 */
package com.belrebex.router;

public abstract class BaseModule implements ModuleApi {
    private Class<? extends ModuleApi> clazz;
    private ModuleApi mModuleApi;

    public void register() {
        if (null == clazz) {
            clazz = getClazz();
        }

        if (null == mModuleApi) {
            mModuleApi = getModuleApi();
        }
        if (null != clazz && null != mModuleApi) {
            ModuleRegistry.register(clazz, mModuleApi);
        }
    }

    public void recycle() {
        // If register has not cached both values yet, recycle does nothing.
        if (null != clazz && null != mModuleApi) {
            ModuleRegistry.unregister(clazz);
        }
    }

    public ModuleApi getModuleApi() {
        return this;
    }

    public abstract Class<? extends ModuleApi> getClazz();
}
