package com.belrebex.stubserver.facility;

import com.belrebex.component.aace.packer.PackException;
import com.belrebex.protocol.holiday.HolidayDetail;
import com.belrebex.stubserver.Call;
import com.belrebex.stubserver.Facility;
import com.belrebex.stubserver.Fields;
import com.belrebex.stubserver.Reply;

/**
 * Server replacement for the "HolidayInfo" facility (HolidayInfoClient): the holidays seeded in
 * stubserver/agenda.json, each on its day of every year. The id the workbench lists a holiday
 * under names the holiday and the year (AgendaState.holidayId).
 * Refusal: 1003 no such holiday.
 */
public class HolidayInfoFacility extends Facility {

    static final int NO_RESOURCE = 1003;

    public HolidayInfoFacility(final AgendaState agenda) {
        super("HolidayInfo");
        onLoggedIn("getHolidayDetail", new Handler() {
            @Override
            public Reply handle(Call call) throws PackException {
                long id = call.args().number(0);
                AgendaState.Holiday holiday = agenda.holiday(id);
                int year = (int) (id % 10000);
                if (holiday == null || year < 1970) {
                    return Reply.status(NO_RESOURCE);
                }
                HolidayDetail detail = new HolidayDetail();
                detail.setId(id);
                detail.setHolidayName(holiday.name);
                detail.setHolidayTime(AgendaState.holidayTime(holiday, year));
                detail.setHolidayDesc(holiday.desc);
                return Reply.ok(new Fields().struct(detail));
            }
        });
    }
}
