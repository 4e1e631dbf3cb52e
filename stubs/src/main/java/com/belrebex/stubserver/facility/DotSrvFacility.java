package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.stubserver.Args;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

/**
 * Server replacement for the "DotSrv" facility (DotSrvClient): keeps each usage event of an
 * uploaded batch (Store.dotEvents) with the batch's uid, organisation type, platform and version.
 * A batch without events is refused with 701 (PARAM_ERROR).
 */
public class DotSrvFacility extends Facility {

    static final int PARAM_ERROR = 701;

    public DotSrvFacility() {
        super("DotSrv");
        onLoggedIn("UpLoadDotInfo", this::upLoadDotInfo);
    }

    /** UpLoadDotInfo(info, uid): info is uid, org_type, platform, app_version, events. */
    private Reply upLoadDotInfo(Call call) throws PackException {
        Args info = call.args().struct(0);
        if (info.list(4).isEmpty()) {
            return Reply.status(PARAM_ERROR);
        }
        for (Object element : info.list(4)) {
            Args event = (Args) element;
            call.store().addDotEvent(new Store.DotEvent(info.string(0), info.integer(1), info.string(2),
                    info.string(3), event.integer(0), event.number(1)));
        }
        return Reply.ok();
    }
}
