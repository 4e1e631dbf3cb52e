package com.belrebex.stubserver.facility;

import com.belrebex.core.net.service.ServiceInfo;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;
import com.belrebex.stubserver.Store;

import java.util.ArrayList;
import java.util.List;

/**
 * Server replacement for the "Service" facility (ServiceClient.fetchServiceList): the seeded
 * directory of public services and its version; the whole list is always given.
 */
public class ServiceFacility extends Facility {

    public ServiceFacility() {
        super("Service");
        on("fetchServiceList", this::fetchServiceList);
    }

    /** fetchServiceList(version): version, services. */
    private Reply fetchServiceList(Call call) {
        List<ServiceInfo> services = new ArrayList<>();
        synchronized (call.store()) {
            for (Store.Service service : call.store().services) {
                ServiceInfo info = new ServiceInfo();
                info.setId(service.id);
                info.setService(service.service);
                info.setSubService(service.subService);
                info.setPhone(service.phone);
                services.add(info);
            }
            return Reply.ok(new Fields().number(call.store().servicesVersion).structList(services));
        }
    }
}
