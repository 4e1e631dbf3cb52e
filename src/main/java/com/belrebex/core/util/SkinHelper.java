/*
 * Reports whether skinning is on by asking the registered customize module for its skin data; null
 * data counts as off.
 */
package com.belrebex.core.util;

import com.belrebex.router.ModuleRegistry;
import com.belrebex.router.model.SkinDate;
import com.belrebex.router.ServiceContracts.CustomizeService;

public class SkinHelper {
    public static boolean isSkinEnabled() {
        SkinDate skinDate = ModuleRegistry.getModule(CustomizeService.class).getSkinDate();
        return skinDate != null && skinDate.skinEnable();
    }

}
